package no.norsatix.tienda.feature.products.filter

import com.belretec.messenger.support.PreviewScope

/**
 * Sent by FilterRow when an active filter chip is tapped, carrying that chip.
 */
data class OnClickFilterChip(val filterChip: FilterChipModel) : PreviewScope
