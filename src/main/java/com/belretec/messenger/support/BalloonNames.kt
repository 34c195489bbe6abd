package com.belretec.messenger.support

import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

// Shrunken names of the Balloon tooltip library types.

typealias Iq = Balloon.Builder
typealias vj = ArrowPositionRules
typealias Rq = BalloonAnimation
