package com.belretec.messenger.support

import com.ramcosta.composedestinations.result.NavResult

/** A [kp1] that carries a value (not a cancel). */
typealias jp1 = NavResult.Value<Boolean>
