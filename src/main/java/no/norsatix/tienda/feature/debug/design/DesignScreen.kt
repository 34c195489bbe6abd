/*
 * Builds the design gallery index as a lazy list of section headers and linked rows: Data display,
 * the section from designFeedback, Forms with Select, and Disclosure with Tabs. Every row is a
 * CellLinkedItem whose navigation is Navigation.Direction for one destination. A tap reaches a
 * single handler that listEventHandler builds from the navigator alone. The order of the calls in
 * content is the order shown on screen, so a new page needs a designRow in the matching section.
 */
package no.norsatix.tienda.feature.debug.design

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.TabsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.CardDestination
import com.ramcosta.composedestinations.generated.destinations.ChipDestination
import com.ramcosta.composedestinations.generated.destinations.DividerDestination
import com.ramcosta.composedestinations.generated.destinations.FilterChipDestination
import com.ramcosta.composedestinations.generated.destinations.PillDestination
import com.ramcosta.composedestinations.generated.destinations.SectionHeaderDestination
import com.ramcosta.composedestinations.generated.destinations.SelectDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.debug.design.feedback.designFeedback
import org.koin.compose.koinInject

/**
 * The design gallery's index (the debug menu's Kolibri components row): a section per kind of
 * component, a row per page, each row opening its page.
 */
@Composable
fun DesignScreen(
    destinationsNavigator: DestinationsNavigator,
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // One handler is shared by every row, including those added by designFeedback.
    val onEvent = listEventHandler(destinationsNavigator)
    // The section calls run in order inside the lazy list builder, so their order is the on-screen
    // order.
    ComposeToolbarListBase(
        title = { "Kolibri components" },
        content = {
            designDataDisplay(onEvent, imageLoader)
            designFeedback(onEvent, imageLoader)
            item { ListHeader(block = BlockItemUi.ListHeaderUi(title = "Forms"), imageLoader = imageLoader) }
            designRow("Select", SelectDestination, onEvent, imageLoader)
            item { ListHeader(block = BlockItemUi.ListHeaderUi(title = "Disclosure"), imageLoader = imageLoader) }
            designRow("Tabs", TabsScreenDestination, onEvent, imageLoader)
        },
        destinationsNavigator = destinationsNavigator,
        resourceHelper = resourceHelper,
    )
}

/** The Data display section, in designFeedback's form. */
private fun LazyListScope.designDataDisplay(onEvent: (UiEvent) -> Unit, imageLoader: ImageLoader) {
    // The header is emitted before the rows, so it sits above them.
    item { ListHeader(block = BlockItemUi.ListHeaderUi(title = "Data display"), imageLoader = imageLoader) }
    // Each pair becomes one row in list order. Adding a page to this section means adding a title
    // and destination pair here.
    listOf<Pair<String, Direction>>(
        "Card" to CardDestination,
        "Chip" to ChipDestination,
        "Divider" to DividerDestination,
        "Filter chip" to FilterChipDestination,
        "Pill" to PillDestination,
        "Section header" to SectionHeaderDestination,
    ).forEach { (title, direction) ->
        designRow(title, direction, onEvent, imageLoader)
    }
}

/** A row of the index that opens [direction]. */
private fun LazyListScope.designRow(title: String, direction: Direction, onEvent: (UiEvent) -> Unit, imageLoader: ImageLoader) {
    item {
        CellLinkedItem(
            item = LinkedListItemUi(id = title.lowercase().replace(' ', '_'), title = title, navigation = Navigation.Direction(direction)),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
