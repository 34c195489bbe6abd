/*
 * Renders a secondary button with the refresh label and icon. A click sends the RefreshSuggestions
 * event through the caller's onEvent callback, so the caller decides what refreshing does.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.Dimensions
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.recipe.dinner.RefreshSuggestions

@Composable
fun RefreshSuggestionsButton(resourceHelper: ResourceHelper, onEvent: (UiEvent) -> Unit) {
    // No modifier parameter is exposed, so callers cannot change this button's layout. Only
    // vertical padding is applied around it.
    TiendaSecondaryButton(
        modifier = Modifier.padding(vertical = Dimensions.horizontalMarginDefault),
        text = resourceHelper.getString(R.string.common_cta_refresh),
        icon = se.mathem.mathem.R.drawable.ic_refresh_rounded_outline,
        onClick = {
            onEvent(RefreshSuggestions)
        }
    )
}
