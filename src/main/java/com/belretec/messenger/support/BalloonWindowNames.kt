package com.belretec.messenger.support

import com.skydoves.balloon.compose.BalloonWindow

/** Shows a composable's tooltip below it. */
fun BalloonWindow.showBalloon() = showAlignBottom()
