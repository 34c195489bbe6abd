/*
 * Draws the For You action chips and turns a chip tap into an event sent to listEvents, the same
 * channel the list uses. The caller's handler therefore decides what opening the sort sheet or
 * navigating actually does.
 */
package no.norsatix.tienda.feature.foryou

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.ShopListEditDestination
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KFilterChip
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.foryou.model.ForYouAction
import no.norsatix.tienda.feature.foryou.model.ForYouActionType

/**
 * The row of actions above the For You pages. Sort opens the sort sheet with the action's
 * options; create-list opens the new-list screen; unknown actions are shown but do nothing.
 */
@Composable
fun ForYouActions(
    actions: ImmutableList<ForYouAction>,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    listEvents: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row scrolls sideways, so chips past the screen width stay reachable. An empty action
    // list leaves only the padded empty row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // Draws one chip per action, in list order, with no close button.
        actions.forEach { action ->
            KFilterChip(
                text = action.title,
                chipVariant = ChipUiItem.KChipVariant.Default,
                onClick = {
                    when (action.type) {
                        // The options travel inside the event, so the sheet offers exactly what
                        // this action carries.
                        ForYouActionType.Sort -> listEvents(ForYouEvent.SortClicked(action.sortingOptions))
                        // Goes out as a Navigation.Direction event to the new-list destination,
                        // with a default ShopListParam and the analytics screen name for a new
                        // list.
                        ForYouActionType.CreateNewList -> listEvents(
                            Navigation.Direction(
                                ShopListEditDestination(ShopListParam(), R.string.analytics_screen_shop_new_list),
                            ),
                        )
                        // Every ForYouActionType entry has its own branch here, so the action's
                        // type alone decides the outcome of a tap.
                        ForYouActionType.Unknown -> Unit
                    }
                },
                showCloseButton = false,
            )
        }
    }
}
