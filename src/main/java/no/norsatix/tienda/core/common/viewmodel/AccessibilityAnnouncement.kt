package no.norsatix.tienda.core.common.viewmodel

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * What to announce once the list is shown: the title of the first row that asks for
 * accessibility focus, or null when no row does.
 */
fun List<GenericListItem>.getAccessibilityAnnouncementString(): String? =
    firstOrNull { it.requestAccessibilityFocus }?.title
