/*
 * Fills a lazy list item with the empty state shown when no dinners are saved. It shows an image
 * collage built from the suggestion strings, a centered heading and summary, and buttons that lead
 * elsewhere. Navigation does not happen here: each button wraps its destination in a
 * Navigation.Direction and hands it to onEvent, so the caller owns the back stack. The create
 * button is always shown, while the import-from-lists button depends on showImportButton. Because
 * the function extends LazyItemScope, it can only be called inside a lazy list item.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import com.belretec.messenger.support.Dimensions
import com.belretec.messenger.support.DinnerDirections
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.cell.ListImageCollage

@Composable
fun LazyItemScope.SavedDinnerEmptyUiListsOverview(
    suggestions: ImmutableList<String>,
    showImportButton: Boolean,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    onEvent: (Navigation.Direction) -> Unit,
) {
    // fillParentMaxHeight sizes the box to the lazy list's full viewport height. Alignment.Center
    // then places the column in the vertical middle of that space, not at the top of the list.
    Box(
        modifier = Modifier
            .fillParentMaxHeight(fraction = 1.0f),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimensions.spacing16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The collage is driven by the suggestions list and drawn at the fixed empty-dinner
            // icon size.
            ListImageCollage(
                suggestions = suggestions,
                imageLoader = imageLoader,
                size = TiendaDimensions.iconDinnerEmpty
            )

            CellSpacer(space = Dimensions.spacing16)

            Text(
                text = resourceHelper.getString(R.string.dinners_empty_state_no_dinners_heading),
                modifier = Modifier.padding(horizontal = Dimensions.spacing8),
                style = TiendaTheme.typography.heading,
                textAlign = TextAlign.Center
            )

            CellSpacer(space = Dimensions.spacing16)

            Text(
                text = resourceHelper.getString(R.string.dinners_empty_state_no_dinners_summary),
                modifier = Modifier.padding(horizontal = Dimensions.spacing8),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
                textAlign = TextAlign.Center
            )

            // This gap is smaller than the one between the two texts, which puts the primary
            // button closer to the summary.
            CellSpacer(space = Dimensions.spacing8)

            // Opens create-dinner with fromNoDinner = true and isInclusive = true. The import route
            // below is sent without isInclusive.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.dinners_your_dinners_create_dinner_cta),
                onClick = {
                    onEvent(Navigation.Direction(DinnerDirections.actionCreateDinner(fromNoDinner = true), isInclusive = true))
                },
            )

            // When showImportButton is false, neither the spacer nor the secondary button is
            // composed, so the column ends at the create button.
            if (showImportButton) {
                CellSpacer(space = Dimensions.spacing16)

                // Opens the shopping lists destination with ListMode.DINNER. Only the destination
                // is passed, so the other Direction options keep their defaults.
                TiendaSecondaryButton(
                    text = resourceHelper.getString(R.string.dinners_create_dinner_import_from_lists_cta),
                    onClick = { onEvent(Navigation.Direction(ShoppingListsDestination(ListMode.DINNER))) },
                )
            }
        }
    }
}
