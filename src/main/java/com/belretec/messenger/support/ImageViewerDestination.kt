package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * The full-screen image viewer for [image]. The program holds no image viewer screen yet, so no
 * destination is registered under this route.
 */
object ImageViewerDestination {

    operator fun invoke(image: String, consecutive: Boolean): Direction = route(image, consecutive)

    fun route(image: String, consecutive: Boolean): Direction = Direction(
        "image_viewer_screen?image=${stringNavType.serializeValue(image)}" +
            "&consecutive=${booleanNavType.serializeValue(consecutive)}",
    )
}
