/*
 * Pairs a nullable title with a list of GenericListItem entries, compared by value as a data
 * class.
 */
package no.norsatix.tienda.data.repository.user

import no.norsatix.tienda.core.common.ui.model.GenericListItem

internal data class Profile(
    val title: String?,
    val items: List<GenericListItem>,
)
