/*
 * Draws a read-only outlined card that looks like a disabled spinner, holding one line of
 * secondary-coloured text on a disabled container colour. Screen readers get the shown text
 * followed by a localised selected marker, so the fixed value is announced as the chosen one.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper

@Composable
fun DisabledSpinner(text: String, resourceHelper: ResourceHelper) {
    // IntrinsicSize.Min on both axes sizes the card to its text's smallest intrinsic size.
    // defaultMinSize keeps it at least Spacing.space4xl tall. Because clickable has enabled =
    // false, the empty onClick never runs.
    OutlinedCard(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .width(IntrinsicSize.Min)
            .defaultMinSize(minHeight = Spacing.space4xl)
            .clickable(
                enabled = false,
                onClick = { })
        ,
        shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
        colors = CardDefaults.outlinedCardColors(containerColor = TiendaTheme.semanticColors.container.disabled),
        border = BorderStroke(TiendaDimensions.stroke, TiendaTheme.semanticColors.border.subtle)
    )
    {
        // The string is fetched on each composition and joined into the content description below.
        val selectedDescription = resourceHelper.getString(R.string.sort_accessibility_selected)
        // Long text is cut to one line with an ellipsis, but the content description still holds
        // the whole text, so spoken output is not truncated.
        Text(modifier = Modifier
            .padding(
                horizontal = Spacing.spaceM,
                vertical = Spacing.spaceS
            )
            .semantics {
                // Screen readers read the quantity, then that it is the one selected.
                contentDescription = "$text, $selectedDescription"
            },
            text = text,
            style = TiendaTheme.typography.label,
            color = TiendaTheme.semanticColors.text.secondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
