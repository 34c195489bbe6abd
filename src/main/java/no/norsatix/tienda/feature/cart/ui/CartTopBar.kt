package no.norsatix.tienda.feature.cart.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.cart.CartViewModel

/** What the cart's top bar sends: its grouping button was pressed. */
sealed interface CartTopBarEvent : UiEvent {
    data object GroupClicked : CartTopBarEvent
}

/**
 * The cart's top bar: its title and the button that opens the grouping sheet. Its events go to
 * [onEvent] (CartScreenHandler, which hands them to the view model).
 */
@Composable
fun CartTopBar(resourceHelper: ResourceHelper, onEvent: (CartTopBarEvent) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.standard, vertical = Spacing.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = resourceHelper.getString(R.string.cart),
            style = TiendaTheme.typography.titleLarge,
            color = TiendaTheme.semanticColors.text.primary,
            modifier = Modifier.weight(1f),
        )
        TiendaSecondaryButton(
            text = resourceHelper.getString(R.string.cart_group_products_title),
            size = KButtonSize.SMALL,
            onClick = { onEvent(CartTopBarEvent.GroupClicked) },
        )
    }
}

/** The top bar's event, as CartScreenHandler hands it on (the compiled form's lambda of [CartTopBar]). */
object `CartTopBarKt$CartTopBar$3` {
    @JvmStatic
    fun onTopBarEvent(viewModel: CartViewModel, event: CartTopBarEvent): Any {
        viewModel.onEvent(event)
        return Unit
    }
}
