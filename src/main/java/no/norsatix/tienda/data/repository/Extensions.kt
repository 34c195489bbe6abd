package no.norsatix.tienda.data.repository

import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.product.Category
import org.koin.core.context.GlobalContext

/**
 * Returns the id of the first item that can be highlighted by default: a [LinkedListItemUi] whose
 * [LinkedListItemUi.navigation] neither needs the user to be logged in nor is external, or a
 * [Category]. If none is found, returns null.
 */
internal fun List<GenericListItem>.getDefaultHighLightedItemId(): String? = asSequence()
    .mapNotNull { block ->
        when (block) {
            is LinkedListItemUi -> block
                .takeIf { !it.navigation.needsLogin && !it.navigation.isExternal }
                ?.id

            is Category -> block.id.toString()
            else -> null
        }
    }
    .firstOrNull()

/**
 * Sets [LinkedListItemUi.selected] on every [LinkedListItemUi] to whether its id matches the
 * [selected] param. If a matching [LinkedListItemUi] is found then this function also returns
 * its [LinkedListItemUi.navigation].
 *
 * @return A [Pair] of the [Navigation] for the [LinkedListItemUi] with the matching id (null if
 * it was not found) and the updated [List] of [GenericListItem].
 */
internal fun List<GenericListItem>.getHighlightedNavigation(selected: String?)
        : Pair<Navigation?, List<GenericListItem>> {
    // Default action is to empty out the previously highlighted items and check if the
    // active destination has a match
    var highlightedNavigation: Navigation? = null
    val highlightedBlocks = map {
        if (it !is LinkedListItemUi) return@map it

        // If several items share the selected id, the navigation of the last one wins.
        if (it.id == selected) {
            // Remember the navigation of the item with the active id
            highlightedNavigation = it.navigation
        }

        // Every item is copied, so an item selected earlier is cleared when its id no longer
        // matches.
        it.copy(selected = it.id == selected)
    }

    return Pair(highlightedNavigation, highlightedBlocks)
}

internal val Navigation.isExternal: Boolean get() = this is Navigation.External

/**
 * Zero counts as an unset id, the same as null.
 */
internal fun Int?.isValidId() : Boolean {
    return this != null && this != 0
}

/**
 * Only an empty string becomes null; whitespace-only strings are kept.
 */
internal fun String.nullIfEmpty(): String? {
    return this.ifEmpty {
        null
    }
}

/**
 * Throws IllegalStateException when Koin has not been started rather than returning null.
 */
internal fun summonKoin() = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
