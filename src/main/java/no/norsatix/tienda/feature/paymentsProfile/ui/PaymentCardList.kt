/*
 * Adds the payments profile rows to a lazy list: one PaymentCard per card, then a single tip item.
 * Each card row's pen calls onEditName with that card. The tip's events go to a handler that
 * returns Unit and does nothing else.
 */
package no.norsatix.tienda.feature.paymentsProfile.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileUiModel

/** The cards, one row each, then the tip (which sends nothing). */
fun LazyListScope.PaymentCardList(
    model: PaymentsProfileUiModel,
    onEditName: (PaymentCardUi) -> Unit,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
) {
    // Rows are keyed on the card id, so a row keeps its state when the list is reordered or a card
    // is renamed. Ids must be unique, because the lazy list rejects duplicate keys.
    items(model.paymentCards, key = { it.id }) { card ->
        PaymentCard(card, { onEditName(card) }, resourceHelper, Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small))
    }
    item {
        // The tip is added even when there are no cards.
        KTip(model.tipItem, PaymentCardListCallback()::invoke, imageLoader, Modifier.padding(Spacing.medium))
    }
}

/** The tip's events in the card list: none is acted on. */
object `PaymentCardListKt$PaymentCardList$1$1$4` {
    @JvmStatic
    fun a(event: UiEvent): Any = Unit
}
