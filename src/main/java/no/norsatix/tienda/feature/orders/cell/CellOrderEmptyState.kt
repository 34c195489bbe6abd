/*
 * Draws the orders screen shown when a list loads with no content: a full-width column on the
 * theme's primary background, with a back-button toolbar above a centered alert notice.
 */
package no.norsatix.tienda.feature.orders.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.cell.compose.CellNoticeMessage
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.UiModel

import se.mathem.mathem.R

@Composable
fun OrdersEmptyState(onBackPressed: () -> Unit, uiState: UiModel.Empty<GenericListUi>) {
    // The toolbar title comes from the list data inside the empty state, which may be absent,
    // while the notice uses the state's own title and message.
    val title = uiState.data?.title
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each nullable text goes through orEmpty, so neither the toolbar nor the notice ever
        // receives null.
        TiendaToolBarWithBackButton(onBackPressed = onBackPressed, title = title.orEmpty())
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
        ) {
            CellNoticeMessage(
                image = R.drawable.ic_alert_rounded_outline,
                title = uiState.title.orEmpty(),
                description = uiState.message.orEmpty()
            )
        }
    }
}
