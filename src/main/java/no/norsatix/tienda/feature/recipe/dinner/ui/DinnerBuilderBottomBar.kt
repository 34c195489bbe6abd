/*
 * Draws a full-width bar at the bottom of the screen. It has a divider, then a row with the unit
 * count and the total price as passed in, then one full-width button per entry of buttons. All
 * output goes through the single onEvent callback, so the caller sees button events and navigation
 * requests in one stream.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The dinner builder's bottom bar: how many units are selected and what they cost, over the save
 * (and cancel) buttons. A button whose action is an event hands that event on; any other action is
 * sent as a navigation.
 */
@Composable
fun DinnerBuilderBottomBar(
    buttons: ImmutableList<BlockItemUi.ButtonUi>,
    totalPrice: String,
    numberProducts: Int,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // The background is applied before navigationBarsPadding, so its colour also fills the space
    // behind the system navigation bar while the content stays above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .navigationBarsPadding(),
    ) {
        KDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.medium, vertical = Spacing.small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // numberProducts picks the plural form of the unit text, so 1 and 3 can read
            // differently. The price next to it is shown as given, with no formatting here.
            Text(
                text = resourceHelper.getQuantityString(R.plurals.shopping_product_stuck_unit, numberProducts),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
            )
            Text(
                text = totalPrice,
                style = TiendaTheme.typography.h4,
            )
        }
        // Buttons stack in list order, and an empty list leaves only the summary row. An Event
        // action is passed on as its own event. Any other action is wrapped in Navigate so the
        // receiver can route it.
        buttons.forEach { item ->
            TiendaButton(
                button = item.button,
                onClick = { navigation ->
                    when (navigation) {
                        is Navigation.Action.Event -> onEvent(navigation.event)
                        else -> onEvent(Navigate(navigation))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Spacing.medium, end = Spacing.medium, bottom = Spacing.small),
            )
        }
    }
}
