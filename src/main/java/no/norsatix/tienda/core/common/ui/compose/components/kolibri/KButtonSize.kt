package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Button heights of the design system. FLEXIBLE has no fixed height: the button wraps its content.
 */
enum class KButtonSize {
    SMALL,
    MEDIUM,
    LARGE,
    FLEXIBLE,
}

/**
 * The height for a button of this size; Dp.Unspecified for FLEXIBLE, which leaves a height
 * modifier without effect.
 */
fun setButtonSize(size: KButtonSize): Dp = when (size) {
    KButtonSize.SMALL -> 32.dp
    KButtonSize.MEDIUM -> 40.dp
    KButtonSize.LARGE -> 48.dp
    KButtonSize.FLEXIBLE -> Dp.Unspecified
}
