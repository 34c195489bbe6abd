package no.norsatix.tienda.feature.shoplist.model

import com.belretec.messenger.support.ShopListCell

/**
 * requestAccessibilityFocus defaults to false, so a header asks for focus only when the caller
 * passes true.
 */
data class ShopListHeader(
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
) : ShopListCell
