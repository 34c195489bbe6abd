package no.norsatix.tienda.feature.lastorder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel

/**
 * The end of the last order screen: the suggestion text and a button for each next step; a tap goes
 * through [LastOrderActionHandler] to [onAction] as a [Navigate] to the button's target.
 */
@Composable
fun LastOrderFooter(footer: LastOrderUiModel.Footer, onAction: (UiEvent) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        footer.title?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
        }
        footer.callsToAction.forEach { button ->
            val handler = remember(onAction, button) { LastOrderActionHandler(onAction, button, 0) }
            TiendaButton(button = button, onClick = { handler.invoke(it) }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** A footer button's tap, as LastOrderActionHandler hands it on (the compiled form's lambda of [LastOrderFooter]). */
object `LastOrderFooterKt$LastOrderFooter$2$1` {
    @JvmStatic
    fun onClick(onAction: (UiEvent) -> Unit, button: BlockButtonUi.ActionButton, navigation: Navigation): Any {
        onAction(Navigate(navigation, button.title, button.clickEventData))
        return Unit
    }
}
