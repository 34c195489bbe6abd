/*
 * Shows the user's bottle deposit receipts. The screen collects the view model's UiModel state and
 * hands ComposeToolbarListBase the error text, the loading flag and retry. Its list content adds a
 * header with the available value, then an empty note or one card per receipt. Button taps become
 * BottleDepositActions sent to viewModel.onEvent, whose answer replaces the state and recomposes
 * the list.
 */
package no.norsatix.tienda.feature.bottleDeposits.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositActions
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositUi
import no.norsatix.tienda.feature.bottleDeposits.vm.BottleDepositsViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The user's bottle deposit receipts and the value still to use; a receipt not yet used is taken
 * off the next order or donated by its buttons.
 */
@Composable
fun BottleDepositScreen(
    navigator: DestinationsNavigator,
    viewModel: BottleDepositsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Recomposes on every new UiModel; data is read through uiState.data, so rows can show in any
    // state that carries data, not just Success.
    val uiState by viewModel.uiState.collectAsState()
    // A Failed state without a message falls back to the generic component_failed text, and any
    // other state passes null. While the state has no data, content adds no items. Receipts are
    // keyed by id, so two receipts with the same id in one list would break the lazy list.
    ComposeToolbarListBase(
        title = { resourceHelper.getString(R.string.bottle_deposits_title) },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.retry() },
        content = {
            val model = uiState.data ?: return@ComposeToolbarListBase
            item {
                // The header always comes first, with the available value inserted into the string
                // resource.
                Text(
                    resourceHelper.getString(R.string.bottle_deposits_available, model.available),
                    Modifier.padding(Spacing.medium),
                    style = TiendaTheme.typography.title,
                )
            }
            if (model.deposits.isEmpty()) {
                // The empty note is added below the header, not in its place; items() then adds
                // nothing for the empty list.
                item { Text(resourceHelper.getString(R.string.bottle_deposits_empty), Modifier.padding(Spacing.medium)) }
            }
            items(model.deposits, key = { it.id }) { deposit ->
                BottleDepositCell(deposit, viewModel::onEvent, resourceHelper)
            }
        },
    )
}

/**
 * One receipt card; each button hands onAction an action that carries only this receipt's id.
 */
@Composable
private fun BottleDepositCell(deposit: BottleDepositUi, onAction: (BottleDepositActions) -> Unit, resourceHelper: ResourceHelper) {
    Surface(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        shape = RoundedCornerShape(Spacing.small),
        color = TiendaTheme.semanticColors.surface.primary,
    ) {
        Column(Modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
            // The title and value are joined on one line by a middle dot, for example "Receipt ·
            // 12,00".
            Text("${deposit.title} · ${deposit.value}", style = TiendaTheme.typography.title)
            Text(deposit.date, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
            // status alone picks the layout: when set, the text says what became of the receipt
            // and no buttons show; when null, Use and Donate are offered.
            if (deposit.status != null) {
                Text(deposit.status, style = TiendaTheme.typography.body)
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(Spacing.small)) {
                    // Both buttons take weight(1f), so they split the row width evenly.
                    TiendaPrimaryButton(
                        resourceHelper.getString(R.string.bottle_deposits_use),
                        { onAction(BottleDepositActions.Use(deposit.id)) },
                        Modifier.weight(1f),
                    )
                    TiendaSecondaryButton(
                        modifier = Modifier.weight(1f),
                        text = resourceHelper.getString(R.string.bottle_deposits_donate),
                        onClick = { onAction(BottleDepositActions.Donate(deposit.id)) },
                    )
                }
            }
        }
    }
}
