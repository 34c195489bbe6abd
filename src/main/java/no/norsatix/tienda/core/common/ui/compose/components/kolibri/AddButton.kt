/*
 * Wraps TiendaSecondaryButton as a small add button. Its empty text sends it down the icon-only
 * path, which makes it a square of the SMALL height.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.helper.ResourceHelper
import se.mathem.mathem.R as AppR

/**
 * A small icon-only add button. Its label is read by accessibility services only.
 */
@Composable
fun AddButton(
    onClick: () -> Unit,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
) {
    // The accessibility string becomes the icon's content description, since no label is shown.
    TiendaSecondaryButton(
        modifier = modifier,
        text = "",
        icon = AppR.drawable.ic_add_rounded_outline,
        contentDescription = resourceHelper.getString(R.string.accessibility_add_product),
        size = KButtonSize.SMALL,
        onClick = onClick,
    )
}
