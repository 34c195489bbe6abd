package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.blocks.BlockIconUi

/**
 * Kolibri LinkedList
 *
 * @param id id of the item
 * @param title string title
 * @param requestAccessibilityFocus if set to true, focus will be placed on this item
 * @param textStyleVariant style of text
 * @param mixedTitle part of the title that is shown with a mixed style
 * @param subtitle optionally a subtitle
 * @param pill optionally a pill shown on the list item
 * @param icon optionally an icon
 * @param selected whether the item is selected
 * @param clickEventData optional click event data
 * @param cardType parent card type of linked list
 * @param withArrow if set to true then as a trailing icon there is an arrow pointing on the right
 * @param preHeader optionally a line above the title (the debug menu's current values)
 * **/
data class LinkedListItemUi(
    val id: String,
    override val title: String,
    val textStyleVariant: LinkedListTextStyleVariant = LinkedListTextStyleVariant.Large,
    val mixedTitle: String? = null,
    val subtitle: String? = null,
    val pill: PillUi? = null,
    val icon: BlockIconUi? = null,
    val navigation: Navigation,
    val selected: Boolean = false,
    override val requestAccessibilityFocus: Boolean = false,
    val clickEventData: ClickEventData? = null,
    val cardType: CardType? = null,
    val withArrow: Boolean = false,
    val preHeader: String? = null,
) : GenericListItem
