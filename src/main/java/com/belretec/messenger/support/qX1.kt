package com.belretec.messenger.support

import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/** A screen's receiver of a Boolean result ("reload needed") from a destination it opened. */
typealias qX1 = ResultRecipient<out TypedDestinationSpec<*>, Boolean>
