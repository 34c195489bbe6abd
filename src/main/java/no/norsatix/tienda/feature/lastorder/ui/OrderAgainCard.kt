package no.norsatix.tienda.feature.lastorder.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.feature.lastorder.LastOrderEvent
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel

/**
 * The card on top of the last order screen: the order's summary and the button that adds the whole
 * order to the cart (its title, spinner and icon follow the adding state). The button's tap goes
 * through [LastOrderActionHandler] to [onAction].
 */
@Composable
fun OrderAgainCard(item: LastOrderUiModel.OrderAgain, onAction: (UiEvent) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Spacing.spaceL)
            .background(TiendaTheme.semanticColors.background.card, RoundedCornerShape(Spacing.spaceM))
            .padding(Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        Text(text = item.title, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
        val button = item.actionButton
        if (button is BlockButtonUi.ActionButton) {
            val handler = remember(onAction, item) { LastOrderActionHandler(onAction, item, 1) }
            TiendaButton(button = button, onClick = { handler.invoke(it) }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** The card button's tap, as LastOrderActionHandler hands it on (the compiled form's lambda of [OrderAgainCard]). */
object `OrderAgainCardKt$OrderAgainCard$2` {
    @JvmStatic
    fun onClick(onAction: (UiEvent) -> Unit, orderAgain: LastOrderUiModel.OrderAgain, navigation: Navigation): Any {
        onAction(LastOrderEvent.OrderAgainClicked)
        return Unit
    }
}
