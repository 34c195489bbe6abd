/*
 * Shows a modal bottom sheet with a title and, below it, the country-of-origin content for the
 * current uiState. Loading shows a spinner and failure shows an error with a retry that calls
 * load. Success shows either one FruitOrVeg row per item or a single text. Expansion state lives
 * in the view model: a row click asks onExpandedChange for the opposite value, and the row redraws
 * with its country line once the new state arrives.
 */
package no.norsatix.tienda.feature.countryOfOrigin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.countryOfOrigin.model.CountryOfOriginSheetUiModel
import no.norsatix.tienda.feature.countryOfOrigin.model.FruitOrVegUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The sheet opened from the cart: the cart's fruit and vegetables, each row opening to show its
 * country of origin, or the text for a cart without any.
 */
@Composable
fun CountryOfOriginBottomSheet(
    navigator: DestinationsNavigator,
    viewModel: CountryOfOriginViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // A swipe down or a tap outside the sheet navigates up, which closes the sheet.
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(bottom = Spacing.large)) {
            Text(
                resourceHelper.getString(R.string.country_of_origin_title),
                Modifier.padding(Spacing.standard),
                style = TiendaTheme.typography.titleSmall,
            )
            // Binding uiState to a local val lets the branches smart-cast it, for example to read
            // message on Failed.
            when (val state = uiState) {
                is UiModel.Loading -> CellLoading()
                is UiModel.Failed -> ErrorRetry(state.message.orEmpty(), resourceHelper, onRetry = { viewModel.load() })
                else -> when (val sheet = state.data) {
                    is CountryOfOriginSheetUiModel.HasVeggiesUiModel -> sheet.items.forEach { item ->
                        FruitOrVeg(item, resourceHelper) { viewModel.onExpandedChange(item, it) }
                    }
                    is CountryOfOriginSheetUiModel.HasNoVeggiesUiModel -> Text(sheet.text, Modifier.padding(Spacing.standard))
                    // A state without sheet data draws nothing under the title.
                    null -> {}
                }
            }
        }
    }
}

@Composable
private fun FruitOrVeg(item: FruitOrVegUiModel, resourceHelper: ResourceHelper, onExpandedChange: (Boolean) -> Unit) {
    // The click sends the negation of the current flag and does not flip anything locally. The row
    // only changes once the view model publishes the new item.
    Column(Modifier.fillMaxWidth().clickable { onExpandedChange(!item.isExpanded) }.padding(horizontal = Spacing.standard, vertical = Spacing.spaceS)) {
        // listOfNotNull drops a null size. For example, name "Melon" with size "L" shows "Melon
        // L", and "Apple" with a null size shows "Apple".
        Text(listOfNotNull(item.name, item.size).joinToString(" "), color = TiendaTheme.semanticColors.text.primary)
        if (item.isExpanded) {
            // The country is formatted into the country_of_origin_country string resource.
            Text(
                resourceHelper.getString(R.string.country_of_origin_country, item.country),
                style = TiendaTheme.typography.bodySmall,
                color = TiendaTheme.semanticColors.text.secondary,
            )
        }
    }
}
