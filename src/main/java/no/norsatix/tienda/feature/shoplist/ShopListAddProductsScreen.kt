/*
 * Searches products and changes how many of each one sit in a single product list. The screen
 * collects three flows from ShopListSearchViewModel: the query shown in the field, the search
 * state that decides what is drawn below the field, and a map from product id to the quantity in
 * the list. The field shows only the view model's query, and the object at the end passes each
 * change of text and focus to onQueryChange. Each result row reads its count from the map and
 * calls addProduct or removeProduct with the product id. The view model is made with the list id,
 * or 0 when the param has none, and ListMode.PRODUCT.
 */
package no.norsatix.tienda.feature.shoplist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListSearchViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListSearchViewModel.SearchState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Product search that adds the products picked to the list [param] names; each row shows how
 * many of the product the list holds and changes that by one.
 */
@Composable
fun ShopListAddProductsScreen(
    param: ShopListParam,
    navigator: DestinationsNavigator,
    resourceHelper: ResourceHelper = koinInject(),
    // The Koin definition takes the list id first and the mode second.
    viewModel: ShopListSearchViewModel = koinViewModel(
        parameters = { parametersOf(param.listId ?: 0, ListMode.PRODUCT) },
    ),
) {
    // The field's text comes from the view model rather than local state, so a change that never
    // reaches onQueryChange never shows in the field.
    val query by viewModel.query.collectAsState()
    val state by viewModel.state.collectAsState()
    // This map is collected apart from the search state, so the rows' counts follow it whenever it
    // changes while the results stay as they are.
    val quantities by viewModel.listQuantities.collectAsState()

    SystemUiColors(TiendaTheme.semanticColors.background.primary)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // Without a list title, the toolbar falls back to the add text, which is also the field's
        // hint.
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = param.listTitle ?: resourceHelper.getString(R.string.shopping_add),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        )
        // Each change builds a ShopListSearchToggle with the view model and kind 2 and invokes it
        // with the text and whether the field has focus.
        KTextInput(
            input = TiendaInput(
                id = "search",
                value = query,
                hint = resourceHelper.getString(R.string.shopping_add),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
            onValueChange = { text, focused -> ShopListSearchToggle(viewModel, 2).invoke(text, focused) },
        )
        when (val current = state) {
            // Idle draws nothing under the field.
            SearchState.Idle -> Unit
            SearchState.Loading -> CellLoading(color = TiendaTheme.semanticColors.background.primary)
            is SearchState.Failed -> ErrorRetry(
                message = current.message,
                resourceHelper = resourceHelper,
                onRetry = viewModel::retry,
            )

            is SearchState.Results -> if (current.products.isEmpty()) {
                // A search that returned no products shows the no-hit text instead of an empty
                // list.
                Text(
                    text = resourceHelper.getString(R.string.search_no_hit),
                    modifier = Modifier.padding(Spacing.spaceL),
                    style = TiendaTheme.typography.body,
                )
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by product id, which must be unique within the results. A
                    // product missing from the quantity map counts as 0, so its minus button and
                    // count stay hidden.
                    items(current.products, key = { it.id }) { product ->
                        SearchProductRow(
                            product = product,
                            addDescription = resourceHelper.getString(R.string.accessibility_add_product),
                            quantityInList = quantities[product.id] ?: 0,
                            onAdd = { viewModel.addProduct(product.id) },
                            onRemove = { viewModel.removeProduct(product.id) },
                        )
                        // A divider follows every row, including the last one.
                        HorizontalDivider(color = TiendaTheme.semanticColors.border.subtle)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the product's name, its optional extra line, the minus button and count while the list
 * holds any of it, and the add button.
 */
@Composable
private fun SearchProductRow(
    product: ProductListItem,
    addDescription: String,
    quantityInList: Int,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // weight(1f) lets the text take the free width and pushes the buttons to the end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = product.title, style = TiendaTheme.typography.title)
            // An empty nameExtra leaves the row with a single line of text.
            if (product.nameExtra.isNotEmpty()) {
                Text(
                    text = product.nameExtra,
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
        }
        // Products already in the list can be taken out one by one.
        if (quantityInList > 0) {
            TiendaSecondaryButton(text = "−", size = KButtonSize.SMALL, onClick = onRemove)
            // With 3 in the list, the row reads "−", then "3", then the add button.
            Text(text = quantityInList.toString(), style = TiendaTheme.typography.title)
        }
        // The add button always shows. It has only an icon, so its content description gives
        // screen readers the add label.
        TiendaSecondaryButton(
            icon = se.mathem.mathem.R.drawable.ic_add_rounded_outline,
            contentDescription = addDescription,
            size = KButtonSize.SMALL,
            onClick = onAdd,
        )
    }
}

/** The search field's change (the compiled form's lambda of the add-products screen, run through ShopListSearchToggle). */
object `ShopListSearchScreenKt$ShopListSearchScreen$5` {
    /**
     * Passes the field's text and focus to onQueryChange and returns Unit typed as Any.
     */
    @JvmStatic
    fun onValueChange(viewModel: ShopListSearchViewModel, text: String, focused: Boolean): Any {
        viewModel.onQueryChange(text, focused)
        return Unit
    }
}
