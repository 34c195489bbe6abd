/*
 * Draws a CommercialListHeader as a column of its title, its optional description and a small
 * buy-all button, with fixed gaps between them. A press of the button becomes the BuyAll event of
 * CommercialListDetailViewModel, sent to onEvent.
 */
package no.norsatix.tienda.feature.commerciallist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.commerciallist.model.CommercialListHeader
import no.norsatix.tienda.feature.commerciallist.viewmodel.CommercialListDetailViewModel

/**
 * The top of a commercial list: its title, its text and the button that buys the whole list,
 * reported to [onEvent].
 */
@Composable
fun CommercialListDetailHeader(
    item: CommercialListHeader,
    modifier: Modifier = Modifier,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // Large padding on every side, with spaceM between the title, the description and the button.
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        Text(text = item.title, style = TiendaTheme.typography.heading, color = TiendaTheme.semanticColors.text.primary)
        // The description line is skipped only when it is null; an empty string still takes a line
        // and its gap.
        item.description?.let {
            Text(text = it, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary)
        }
        // The event sent is the BuyAll object itself, carrying no data from item.
        TiendaSecondaryButton(
            text = resourceHelper.getString(R.string.shopping_buy_all),
            size = KButtonSize.SMALL,
            onClick = { onEvent(CommercialListDetailViewModel.BuyAll) },
        )
    }
}
