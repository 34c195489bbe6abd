package no.norsatix.tienda.feature.products.filter

import com.belretec.messenger.support.PreviewScope

/**
 * Sent by FilterRow when the leading filter button is tapped. It carries no data.
 */
object OnClickFilterButton : PreviewScope
