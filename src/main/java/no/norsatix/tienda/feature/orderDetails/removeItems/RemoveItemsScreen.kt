/*
 * Draws the removable items of one open order, with a footer that shows the amount to remove and a
 * confirm button, plus two bottom sheets. Which sheet shows is held in two local flags: the footer
 * button sets confirming, while bundleInfo follows the sheet events the view model emits. A
 * finished removal arrives once through itemsRemoved and is passed to resultNavigator, which
 * returns to the previous screen with that result. Quantity changes and confirmation go to the
 * view model's onEvent, and the use case behind it updates uiState.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Taking items out of the open order [orderNumber]: each removable item's quantity to keep, the
 * amount that goes, and a button that asks to confirm (worded as cancelling when everything goes).
 * A removal that went through goes back to the order with [RemoveItemsScrollResult].
 */
@Composable
fun RemoveItemsScreen(
    orderNumber: String,
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<RemoveItemsScrollResult>,
    viewModel: RemoveItemsViewModel = koinViewModel { parametersOf(orderNumber) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Only the footer button sets confirming to true. The view model's sheet events can clear it
    // but never set it.
    var confirming by remember { mutableStateOf(false) }
    var bundleInfo by remember { mutableStateOf(false) }
    // Keyed on Unit, so the collector starts once and lives as long as the screen stays composed.
    LaunchedEffect(Unit) {
        viewModel.uiEvents.collect { sheet ->
            confirming = confirming && sheet != RemoveItemBottomSheet.NoSheet
            // True only while the latest event is the bundle sheet. The NoSheet sent on dismiss
            // turns it off.
            bundleInfo = sheet == RemoveItemBottomSheet.BundleDealsBottomSheet
        }
    }
    // Each result is received once. navigateBack closes this screen and hands back the first
    // removed id and whether the order was cancelled.
    LaunchedEffect(Unit) { viewModel.itemsRemoved.collect { resultNavigator.navigateBack(it) } }
    val data = uiState.data
    Column {
        // When the Failed state carries no message, the generic failure string is used. Retry goes
        // back through the view model.
        ComposeToolbarListBase(
            title = { resourceHelper.getString(R.string.open_order_order_confirmed_remove_items_cta) },
            destinationsNavigator = navigator,
            resourceHelper = resourceHelper,
            modifier = Modifier.weight(1f),
            errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
            isLoading = uiState is UiModel.Loading,
            onRetry = { viewModel.retry() },
            content = {
                data?.alertItem?.let { alert ->
                    item { KCallOut(alert, resourceHelper, modifier = Modifier.padding(Spacing.spaceM)) }
                }
                val items = data?.items.orEmpty()
                items(items.size) { index ->
                    when (val item = items[index]) {
                        is StickyHeader -> KSectionHeader(item)
                        is RemovableItemUiModel -> RemovableItem(item, resourceHelper, viewModel::onEvent)
                    }
                }
            },
        )
        // The footer and the confirm sheet need data. Without it, only the list base with its
        // loading or error view is shown.
        if (data != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TiendaTheme.semanticColors.background.primary)
                    .padding(Spacing.spaceM),
                verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            ) {
                // The amount line is optional and is left out when the data holds none.
                data.amountToRemove?.let { Text(it, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary) }
                // Enabled only while at least one item is marked for removal. With zero, the
                // confirm sheet cannot be opened.
                TiendaPrimaryButton(
                    text = resourceHelper.getString(R.string.open_order_remove_from_order_modal_confirm_removal_cta),
                    onClick = { confirming = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = data.numberOfCurrentlyRemovingItems > 0,
                )
            }
            if (confirming) {
                // isRemovingAllItems compares the marked count with the total, so 3 of 3 is true
                // and 2 of 3 is false. The sheet shows the loading state from deletionInProgress
                // while the removal runs.
                ConfirmDeleteBottomSheet(
                    isLoading = data.deletionInProgress,
                    isRemovingAllItems = data.numberOfCurrentlyRemovingItems == data.totalNumberOfItems,
                    resourceHelper = resourceHelper,
                    onEvent = {
                        if (it == RemoveItemEvent.DismissBottomSheet) confirming = false
                        viewModel.onEvent(it)
                    },
                )
            }
        }
        // The bundle sheet's dismiss goes through the view model instead of clearing the flag
        // here. The view model emits NoSheet, and the collector above then sets bundleInfo to
        // false.
        if (bundleInfo) {
            BundleDealsBottomSheet(resourceHelper) { viewModel.onEvent(RemoveItemEvent.DismissBottomSheet) }
        }
    }
}
