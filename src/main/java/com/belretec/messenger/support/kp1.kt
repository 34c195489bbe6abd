package com.belretec.messenger.support

import com.ramcosta.composedestinations.result.NavResult

/** The Boolean result a [qX1] hands to its listener. */
typealias kp1 = NavResult<Boolean>
