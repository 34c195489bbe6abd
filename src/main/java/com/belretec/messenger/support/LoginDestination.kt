package com.belretec.messenger.support

import com.ramcosta.composedestinations.spec.Direction

/**
 * The login screen. The program holds no login screen yet, so no destination is registered under
 * this route.
 */
val LoginDestination: Direction = Direction("login_screen")
