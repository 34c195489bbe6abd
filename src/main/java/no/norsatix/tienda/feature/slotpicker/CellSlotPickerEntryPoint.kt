/*
 * A stateless card composable: the caller supplies all texts, an optional image address, an
 * optional button and an event sink, and the card only decides what to draw. A header row puts the
 * image to the left of a column holding the title and the free-delivery note. The subtitle,
 * description and button follow, stacked below with small spacing. Only the button reports back,
 * by wrapping the navigation it hands over in a Navigate event that also carries the button's
 * click event data.
 */
package no.norsatix.tienda.feature.slotpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi

/**
 * The home card that leads to picking a delivery slot: its image, title, free-delivery note,
 * subtitle and description, and its button, whose tap sends [Navigate] with the button's
 * navigation to [onEvent]. Missing or empty texts and a missing button are left out.
 */
@Suppress("LongParameterList")
@Composable
fun CellSlotPickerEntryPoint(
    title: String?,
    freeDeliveryInfo: String?,
    subtitle: String?,
    description: String?,
    button: BlockButtonUi.ActionButton?,
    imageUri: String?,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    // The caller's modifier comes first, so its settings apply before the card's full width and
    // outer padding.
    KCard(modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without a URI no image space is taken, and the text column fills the whole row.
                imageUri?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(Spacing.space7xl),
                    )
                }
                // weight(1f) gives the column the row width left beside the image, so long titles
                // wrap inside the card.
                Column(modifier = Modifier.weight(1f)) {
                    // Null and empty titles are both skipped, leaving no blank Text line; the same
                    // test guards each text below.
                    title?.takeIf { it.isNotEmpty() }?.let {
                        Text(text = it, style = TiendaTheme.typography.title, color = colors.text.primary)
                    }
                    // The note uses the success text colour to set it apart from the title above.
                    freeDeliveryInfo?.takeIf { it.isNotEmpty() }?.let {
                        Text(text = it, style = TiendaTheme.typography.body, color = colors.text.success)
                    }
                }
            }
            subtitle?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TiendaTheme.typography.subtitle, color = colors.text.primary)
            }
            description?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TiendaTheme.typography.body, color = colors.text.secondary)
            }
            // The navigation comes from TiendaButton's callback, not from the button model here.
            // Navigate receives null as its middle argument.
            button?.let {
                TiendaButton(
                    button = it,
                    onClick = { navigation -> onEvent(Navigate(navigation, null, it.clickEventData)) },
                    modifier = Modifier.fillMaxWidth().padding(top = Spacing.spaceM),
                )
            }
        }
    }
}
