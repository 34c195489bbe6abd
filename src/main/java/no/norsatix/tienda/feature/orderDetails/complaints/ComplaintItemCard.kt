/*
 * Draws one product's complaint card: an image and name, a reason pick, a quantity pick, then an
 * optional text field and an optional photo part. Both picks show every option as a chip and hand
 * the picked string to a remembered callback. The two functions at the end turn such a string into
 * an event: a reason by matching its title, a quantity by parsing it. Text edits go straight out
 * as TextChanged events, and the photo part gets onEvent itself.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.orderDetails.complaints.image.ComplaintImage
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.Requirement

/**
 * One product of the complaint: its reason and quantity (picked from what the shop offers), the
 * text the shop asks for (its error under it) and the photo. Every change goes to [onEvent].
 */
@Composable
fun ComplaintItemCard(
    item: ComplaintItemUiModel,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    // Keyed on item and onEvent, so a new item or handler rebuilds both callbacks; otherwise they
    // would keep sending with an old item.
    val onReasonPicked = remember(item, onEvent) { ComplaintItemCardCallback(item, onEvent, 0) }
    val onQuantityPicked = remember(item, onEvent) { ComplaintItemCardCallback(item, onEvent, 1) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(Spacing.spaceM),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS)) {
            // The product image is drawn at 48dp, loaded through the app's Coil loader.
            AsyncImage(
                model = item.image,
                contentDescription = null,
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier.size(48.dp),
            )
            Text(item.name, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
        }
        // Reasons are offered and matched by title. With titles Damaged and Missing and Missing
        // already selected, the second chip shows as selected.
        ComplaintChoice(
            title = resourceHelper.getString(R.string.order_complaints_reason_title),
            options = item.reasons.map { it.title },
            selected = item.selectedReason?.title,
            onPick = { onReasonPicked(it) },
        )
        // Quantities are offered as text, so a pick of "3" reaches the callback as a string and
        // must be parsed back.
        ComplaintChoice(
            title = resourceHelper.getString(R.string.order_complaints_quantity_title),
            options = item.quantities.map { it.quantity.toString() },
            selected = item.selectedQuantity?.quantity?.toString(),
            onPick = { onQuantityPicked(it) },
        )
        // The text field appears only when a prompt exists and the text requirement is not None.
        // Its error line is whatever textError holds.
        item.textPrompt?.takeIf { item.textRequirement != Requirement.None }?.let { prompt ->
            KTextInput(
                input = TiendaInput(
                    id = item.productId.toString(),
                    value = item.text,
                    label = prompt.title,
                    hint = prompt.placeholder,
                    description = prompt.helpText,
                    error = item.textError,
                    inputType = TiendaInputType.Default(),
                ),
                onValueChange = { text, _ -> onEvent(SelectComplaintReasonsEvent.TextChanged(item.productId, text)) },
            )
        }
        // The photo part is shown only when the image requirement is not None.
        if (item.imageRequirement != Requirement.None) {
            ComplaintImage(item, imageLoader, resourceHelper, onEvent)
        }
    }
}

/**
 * One pick of the card shown in full, each option a chip: the app's KSelect opens its options in a
 * drop-down menu whose frames never settle under Robolectric, the host here.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ComplaintChoice(title: String, options: List<String>, selected: String?, onPick: (String) -> Unit) {
    // A labelled row of chips that wraps onto more lines as needed.
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs)) {
        Text(title, style = TiendaTheme.typography.label, color = TiendaTheme.semanticColors.text.primary)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS)) {
            // A chip is selected when its text equals selected, so a null selection leaves every
            // chip unselected.
            options.forEach { option ->
                FilterChip(selected = option == selected, onClick = { onPick(option) }, label = { Text(option) })
            }
        }
    }
}

/** The card's picks as [ComplaintItemCardCallback] hands them on (the compiled form's lambdas of [ComplaintItemCard]). */
object `ComplaintItemCardKt$ComplaintItemCard$1` {

    /** A quantity picked, as its text. */
    @JvmStatic
    fun a(item: ComplaintItemUiModel, callback: (UiEvent) -> Unit, value: String?): Any {
        // A null value or one that is not a whole number, such as "2.5", sends nothing. "3" sends
        // QuantitySelected for this product with 3. The result is always Unit.
        value?.toIntOrNull()?.let { callback(SelectComplaintReasonsEvent.QuantitySelected(item.productId, it)) }
        return Unit
    }

    /** A reason picked, by its title. */
    @JvmStatic
    fun c(item: ComplaintItemUiModel, callback: (UiEvent) -> Unit, value: String?): Any {
        // Sends the id of the first reason whose title equals the value, so of two reasons with
        // the same title the earlier wins. An unknown or null value sends nothing.
        item.reasons.firstOrNull { it.title == value }?.let { callback(SelectComplaintReasonsEvent.ReasonSelected(item.productId, it.id)) }
        return Unit
    }
}
