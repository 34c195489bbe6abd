/*
 * Turns the image viewer into a typed navigation destination. Callers build a Direction from an
 * image string and a flag, which become query parameters of the route. On arrival, the arguments
 * are read back from a Bundle or a SavedStateHandle into ImageViewerNavArgs, and the screen is
 * shown with the image and the navigator. The route pattern, the argument list and both readers
 * must use the same two names.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.imageviewer.ImageViewerScreen

data class ImageViewerNavArgs(val image: String, val consecutive: Boolean)

/**
 * The full-screen image viewer for [ImageViewerNavArgs.image]: [ImageViewerScreen].
 */
object ImageViewerDestination : TypedDestinationSpec<ImageViewerNavArgs> {

    operator fun invoke(image: String, consecutive: Boolean): Direction = route(image, consecutive)

    /**
     * Each value is serialized with the same nav type that the arguments list declares, so the
     * readers can decode it back.
     */
    fun route(image: String, consecutive: Boolean): Direction = Direction(
        "$baseRoute?image=${stringNavType.serializeValue(image)}" +
            "&consecutive=${booleanNavType.serializeValue(consecutive)}",
    )

    override fun invoke(navArgs: ImageViewerNavArgs): Direction = route(navArgs.image, navArgs.consecutive)

    override val baseRoute = "image_viewer_screen"

    /**
     * The navigation library fills the braced placeholders from the query parameters of that name.
     */
    override val route = "$baseRoute?image={image}&consecutive={consecutive}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("image") { type = stringNavType },
            navArgument("consecutive") { type = booleanNavType },
        )

    @Composable
    override fun DestinationScope<ImageViewerNavArgs>.Content() {
        ImageViewerScreen(navArgs.image, destinationsNavigator)
    }

    /**
     * A missing argument becomes an empty image or false, so reading never fails.
     */
    override fun argsFrom(bundle: Bundle?) = ImageViewerNavArgs(
        stringNavType.safeGet(bundle, "image").orEmpty(),
        booleanNavType.safeGet(bundle, "consecutive") ?: false,
    )

    /**
     * Uses the same defaults as the Bundle reader.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = ImageViewerNavArgs(
        stringNavType.get(savedStateHandle, "image").orEmpty(),
        booleanNavType.get(savedStateHandle, "consecutive") ?: false,
    )

    override fun toString(): String = "ImageViewerDestination"
}
