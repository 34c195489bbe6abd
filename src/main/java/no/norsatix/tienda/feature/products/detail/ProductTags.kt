package no.norsatix.tienda.feature.products.detail

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.product.DiscountDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.repository.summonKoin

/**
 * The availability text as a tag, or null when there is no text. An unavailable product gets a
 * Critical pill in rows that are drawn as unavailable ([isListOrCart]: cart, unavailable and
 * to-be-changed rows) and a Warning pill elsewhere; an available product with a text gets an Info
 * pill.
 */
fun convertAvailabilityToTag(availability: AvailabilityUi, isListOrCart: Boolean): ProductListItem.Tag? {
    val text = availability.availabilityText?.takeIf { it.isNotEmpty() } ?: return null
    val variant = when (availability) {
        is AvailabilityUi.NotAvailableUi -> if (isListOrCart) KPillVariant.Critical else KPillVariant.Warning
        is AvailabilityUi.AvailableUi -> KPillVariant.Info
    }
    return ProductListItem.Tag(
        title = text,
        kPillType = KPillType(variant = variant, size = KPillSize.ExtraSmall),
    )
}

/**
 * The last day of the discount as a tag, or null when the discount has no end or its end can't be
 * read.
 */
fun DiscountDto.convertDiscountExpiryToTag(): ProductListItem.Tag? {
    val activeUntil = activeUntil ?: return null
    val resourceHelper = summonKoin().get<ResourceHelper>()
    val date = ProductDateFormatter.formatDiscountExpiryDate(activeUntil, resourceHelper) ?: return null
    return ProductListItem.Tag(
        title = resourceHelper.getString(R.string.product_discount_expiry, date),
        kPillType = KPillType(variant = KPillVariant.Warning, size = KPillSize.ExtraSmall),
    )
}
