package no.norsatix.tienda.feature.base.shimmering

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A placeholder row shown while the first content loads, drawn as a shimmer.
 */
data object ShimmeringModel : GenericListItem {
    override val title: String? = null
    override val requestAccessibilityFocus: Boolean = false
}
