package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The container and content colours of a design-system button of [type], as [KButton] draws it;
 * disabled buttons of every type use the disabled container and the subtle foreground.
 */
@Composable
fun getButtonColors(type: KButtonType): ButtonColors {
    val colors = TiendaTheme.semanticColors
    val (container, content) = when (type) {
        KButtonType.PRIMARY -> colors.action.primary to colors.text.onSuccessButton
        KButtonType.CRITICAL -> colors.button.critical to colors.text.onCriticalButton
        KButtonType.SECONDARY, KButtonType.TERTIARY -> Color.Transparent to colors.action.secondary
        KButtonType.CRITICAL_SECONDARY -> Color.Transparent to colors.text.critical
    }
    val disabledContainer = if (container == Color.Transparent) Color.Transparent else colors.container.disabled
    return ButtonColors(
        containerColor = container,
        contentColor = content,
        disabledContainerColor = disabledContainer,
        disabledContentColor = colors.fg.subtle,
    )
}
