package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import no.norsatix.tienda.core.common.ui.compose.model.ComposeShadow
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions

/**
 * A shadow of the given elevation that shows only above and below the element, never at its
 * sides: the shadow is drawn inside a clip as wide as the element that reaches past it vertically.
 * With [ComposeShadow.Bottom] the clip starts at the element's top edge, so only the shadow below
 * shows; without a [shadow] both edges get one.
 */
fun Modifier.verticalShadow(
    shadow: ComposeShadow? = null,
    elevation: Dp = TiendaDimensions.defaultElevation,
): Modifier = clip(
    GenericShape { size, _ ->
        // The reach past the element is its height again, more than any shadow spreads.
        val reach = size.height
        val top = if (shadow == ComposeShadow.Bottom) 0f else -reach
        addRect(Rect(0f, top, size.width, size.height + reach))
    },
).shadow(elevation)
