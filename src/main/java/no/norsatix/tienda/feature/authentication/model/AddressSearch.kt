package no.norsatix.tienda.feature.authentication.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * An address found by the address search, as a row of the search list. [address] is the full
 * label shown; [isEnabled] is false for an address that can't be picked.
 */
data class AddressSearch(
    val id: String,
    val address: String,
    val streetAndNumber: String,
    val isAlreadySelected: Boolean,
    val isEnabled: Boolean,
    val shouldRequestFocusOnAppear: Boolean,
) : GenericListItem {
    override val title: String get() = address
    override val requestAccessibilityFocus: Boolean get() = shouldRequestFocusOnAppear
}
