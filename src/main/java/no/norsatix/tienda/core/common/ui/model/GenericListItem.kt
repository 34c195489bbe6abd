package no.norsatix.tienda.core.common.ui.model

/**
 * A row of a screen's list. Screens draw each kind by type; [title] and
 * [requestAccessibilityFocus] are set by every kind, the ids have defaults.
 */
interface GenericListItem {
    val title: String?

    /**
     * When true, accessibility focus is placed on this row.
     */
    val requestAccessibilityFocus: Boolean

    /**
     * Names the row in list keys and logs: its kind and its title.
     */
    val itemId: String
        get() = "${this::class.simpleName}${title.orEmpty()}"

    /**
     * Key that follows the row while the list changes; by default the row's own hash.
     */
    val itemHash: Int
        get() = hashCode()
}
