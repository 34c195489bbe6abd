/*
 * Builds the order's block as one column in a fixed order: images, title, order number,
 * description, then the button. Whichever parts are shown get spaceXs between them.
 */
package no.norsatix.tienda.feature.home.ui.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.block.compose.UiImage
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * An earlier order offered for buying again: a row of its product images, its title, order number
 * and description, and its button, whose tap sends [Navigate] with the button's navigation to
 * [onEvent]. Missing or empty texts are left out.
 */
@Composable
fun CellRepurchaseOrder(
    item: BlockItemUi.RepurchaseOrderUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
    ) {
        // With no images, both the image row and its extra bottom padding are skipped.
        if (item.images.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(bottom = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
            ) {
                // Every image is a square of twice spaceXxl, and all of them sit in one row that
                // does not scroll.
                item.images.forEach { image ->
                    UiImage(image = image, imageLoader = imageLoader, modifier = Modifier.size(Spacing.spaceXxl * 2))
                }
            }
        }
        // takeIf makes both null and "" skip the line, while a text made of spaces still shows.
        // The order number and description follow the same rule.
        item.title?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TiendaTheme.typography.title, color = colors.text.primary)
        }
        item.orderNumber?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TiendaTheme.typography.body, color = colors.text.secondary)
        }
        item.description?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TiendaTheme.typography.body, color = colors.text.secondary)
        }
        // Copied to a local so the is check below can smart-cast it. Kotlin does not allow a smart
        // cast on a property from another module or one with a custom getter.
        val button = item.button
        // Any other kind of button, or no button, leaves the block without one.
        if (button is BlockButtonUi.ActionButton) {
            // The value TiendaButton hands to onClick is wrapped together with this item's id and
            // the button's click data.
            TiendaButton(
                button = button,
                onClick = { onEvent(Navigate(it, item.id, button.clickEventData)) },
                modifier = Modifier.padding(top = Spacing.spaceM),
            )
        }
    }
}
