/*
 * Shows one shopping list in a modal sheet and lets the user open it in full or close the sheet.
 * The composable gets its view model from Koin under a key built from the list id, so list 7 uses
 * "shop_list_product_detail_7" and each list keeps its own instance. It then redraws from that
 * view model's list state. The buttons depend only on the passed parameter, so they appear while
 * loading and after a failure too. A private helper turns opening the list into a navigation
 * event, and a separate object offers the close action as a static function.
 */
package no.norsatix.tienda.feature.shoplist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListProductDetailViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Sheet over a shop list for the product list [param]: the list's name and what it holds, a
 * button that opens the whole list (sent to [onEvent] as a navigation) and one that closes the
 * sheet through [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShoplistProductDetailScreen(
    param: ShopListParam,
    onEvent: (UiEvent) -> Unit,
    onDismiss: () -> Unit,
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: ShopListProductDetailViewModel = koinViewModel(
        key = "shop_list_product_detail_${param.listId}",
        parameters = { parametersOf(param) },
    ),
) {
    // Collecting here recomposes the sheet on each new value of the view model's state, and the
    // delegated property is read again on each recomposition.
    val list by viewModel.list.collectAsState()

    // Swiping the sheet down or tapping outside it calls onDismiss directly; only the close button
    // goes through ShopListActionThunk.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = TiendaTheme.semanticColors.background.sheet,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM),
        ) {
            // The state is copied into a local so the branches can smart-cast it. Any state other
            // than Success or Error, such as loading, shows the loading cell in the sheet's
            // background colour.
            when (val current = list) {
                is DataResult.Success -> {
                    Text(
                        text = current.data.title,
                        style = TiendaTheme.typography.title,
                    )
                    Spacer(modifier = Modifier.height(Spacing.spaceS))
                    // getShopListDescription builds the summary from the list's totalQuantity, not
                    // from the rows drawn below.
                    Text(
                        text = getShopListDescription(resourceHelper, current.data.totalQuantity),
                        style = TiendaTheme.typography.body,
                        color = TiendaTheme.semanticColors.text.secondary,
                    )
                    // A list whose items are null draws no rows. An item with quantity 2 of a
                    // product named Milk is drawn as "2 × Milk".
                    Spacer(modifier = Modifier.height(Spacing.spaceS))
                    // One line per product: quantity and name.
                    current.data.items.orEmpty().forEach { item ->
                        Text(
                            text = "${item.quantity} × ${item.product.name}",
                            modifier = Modifier.padding(vertical = Spacing.spaceXs),
                            style = TiendaTheme.typography.body,
                        )
                    }
                }

                is DataResult.Error -> Text(
                    text = resourceHelper.getString(R.string.data_status_generic_fail),
                    style = TiendaTheme.typography.body,
                )

                else -> CellLoading(color = TiendaTheme.semanticColors.background.sheet)
            }
            Spacer(modifier = Modifier.height(Spacing.spaceL))
            // The label is the passed list title, or the generic shopping-list title when the
            // parameter has none. Tapping the button does not dismiss the sheet.
            TiendaPrimaryButton(
                text = param.listTitle ?: resourceHelper.getString(R.string.shopping_list_title),
                onClick = { onListClick(onEvent, param) },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(Spacing.spaceS))
            // Closing hands onDismiss and the value 3 to ShopListActionThunk and invokes it
            // straight away.
            TiendaSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = resourceHelper.getString(R.string.common_close),
                onClick = { ShopListActionThunk(onDismiss, 3).invoke() },
            )
            Spacer(modifier = Modifier.height(Spacing.spaceL))
        }
    }
}

/** Opens the whole list [param]. */
private fun onListClick(onEvent: (UiEvent) -> Unit, param: ShopListParam) {
    // The sheet does not navigate itself. Whoever handles onEvent receives a Navigate event that
    // wraps the detail destination built from the same parameter.
    onEvent(Navigate(Navigation.Direction(ShopListDetailDestination(param))))
}

/** The sheet's close (the compiled form's lambda of [ShoplistProductDetailScreen], run through ShopListActionThunk). */
object `ShoplistProductDetailScreenKt$ShoplistProductDetailScreen$4` {
    /**
     * Runs onDismiss once and reports Unit as its result.
     */
    @JvmStatic
    fun onClick(onDismiss: () -> Unit): Any {
        onDismiss()
        return Unit
    }
}
