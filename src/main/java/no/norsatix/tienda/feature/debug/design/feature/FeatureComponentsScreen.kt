/*
 * Builds a gallery that opens the app's own feature screens: a Scaffold whose top bar pops the
 * back stack, and a lazy column padded by the Scaffold's insets. Each item calls a builder with
 * the image loader and a shared event handler, then invokes the result inside the lazy item. Some
 * results are invoked with the item scope, the current composer and 0, and the rest with the scope
 * alone. The last item is a linked row to the post-shopping survey preview.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.ramcosta.composedestinations.generated.destinations.PostShoppingSurveyPreviewDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.compose.koinInject

/**
 * The debug menu's feature components gallery (`Wn0`): rows that open the app's own screens with
 * fixed inputs. The compiled-form rows (FeatureComponentsScreenItemN) are run with the current
 * composer; the others are the readable *Item rows.
 */
@Composable
fun FeatureComponentsScreen(
    destinationsNavigator: DestinationsNavigator,
    imageLoader: ImageLoader = koinInject(),
) {
    // One handler built from the navigator is shared by every item, so their taps all navigate the
    // same way.
    val onEvent = listEventHandler(destinationsNavigator)
    // The container uses the same primary background as the toolbar, so the bar and the list
    // match.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { destinationsNavigator.popBackStack() },
                title = "Feature components",
                backgroundColor = TiendaTheme.semanticColors.background.primary,
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        LazyColumn(contentPadding = padding) {
            // The builder's result is invoked with the item scope, the current composer and 0.
            item { FeatureComponentsScreenItem3(imageLoader, onEvent)(this, currentComposer, 0) }
            item { FeatureComponentsScreenItem4(imageLoader, onEvent)(this, currentComposer, 0) }
            // This builder's result is invoked with the item scope alone.
            item { AccountDetailItem(imageLoader, onEvent)(this) }
            item { AccountPreferencesItem(imageLoader, onEvent)(this) }
            item { AddressSearchItem(imageLoader, onEvent)(this) }
            item { SlotCancelItem(imageLoader, onEvent)(this) }
            item { FeatureComponentsScreenItem20(imageLoader, onEvent)(this, currentComposer, 0) }
            item { FeatureComponentsScreenItem23(imageLoader, onEvent)(this, currentComposer, 0) }
            item { FeatureComponentsScreenItem24(imageLoader, onEvent)(this, currentComposer, 0) }
            item { FeatureComponentsScreenItem25(imageLoader, onEvent)(this, currentComposer, 0) }
            item { FeatureComponentsScreenItem26(imageLoader, onEvent)(this, currentComposer, 0) }
            // The survey preview has no row of its own in the source; this one opens it.
            item {
                // The id "post_shopping_survey" uses the same snake-case form as the ids in
                // DesignScreen. A tap goes through the shared handler to the preview destination.
                CellLinkedItem(
                    item = LinkedListItemUi(
                        id = "post_shopping_survey",
                        title = "Post-shopping survey",
                        navigation = Navigation.Direction(PostShoppingSurveyPreviewDestination),
                    ),
                    imageLoader = imageLoader,
                    onEvent = onEvent,
                )
            }
        }
    }
}
