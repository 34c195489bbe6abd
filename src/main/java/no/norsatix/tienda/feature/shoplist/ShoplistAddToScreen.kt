/*
 * Lists the user's product lists so that one product can be put into or taken out of each of them.
 * The view model, made with the product id, supplies a UiModel of lists. A success draws a
 * tickable cell per list, a failure draws an error with retry, and anything else draws a spinner.
 * Cell events go straight to the view model's onEvent, with no handling in between.
 */
package no.norsatix.tienda.feature.shoplist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.getListItemBackgroundShape
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListAddToViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The user's product lists, each a row to tick: a tap puts the product [productId] in that list or takes
 * it out again.
 */
@Composable
fun ShoplistAddToScreen(
    productId: Int,
    navigator: DestinationsNavigator,
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: ShopListAddToViewModel = koinViewModel(parameters = { parametersOf(productId) }),
) {
    // The whole screen follows this one flow, and each new UiModel redraws what is below the
    // toolbar.
    val state by viewModel.lists.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        // Back only pops the stack and hands no result to the opener.
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = resourceHelper.getString(R.string.shopping_add),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        )
        // else covers loading and any other UiModel state, and all of them show the spinner.
        when (val current = state) {
            is UiModel.Success -> LazyColumn(modifier = Modifier.padding(vertical = Spacing.spaceL)) {
                // Cells are keyed by list id, and the index picks the card shape. With three
                // lists, index 0 gets the top shape, index 2 the bottom shape and index 1 neither.
                // A single list is both first and last.
                itemsIndexed(current.data, key = { _, list -> list.id }) { index, list ->
                    CellShopList(
                        listItem = list,
                        resourceHelper = resourceHelper,
                        modifier = Modifier.padding(horizontal = Spacing.spaceL),
                        backgroundShape = getListItemBackgroundShape(isFirst = index == 0, isLast = index == current.data.lastIndex),
                        onEvent = viewModel::onEvent,
                    )
                }
            }
            is UiModel.Failed -> ErrorRetry(
                message = resourceHelper.getString(R.string.data_status_generic_fail),
                resourceHelper = resourceHelper,
                onRetry = viewModel::retry,
            )
            else -> CellLoading(color = TiendaTheme.semanticColors.background.primary)
        }
    }
}
