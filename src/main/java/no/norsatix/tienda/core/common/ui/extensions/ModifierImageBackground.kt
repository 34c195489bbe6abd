package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Lets product images with a white background sit on [color]: the content is multiplied by
 * [color] in its own layer, so white pixels and empty ones take [color] and the rest keep their
 * shade.
 */
fun Modifier.hideWhiteImageBackground(color: Color): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            drawRect(color = color, blendMode = BlendMode.Multiply)
        }
