package no.norsatix.tienda.core.ui.model.sanity

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A block of products with an optional title, text and call to action.
 */
data class ProductBlockUi(
    val products: List<ProductListItem>?,
    val title: String?,
    val textRaw: ImmutableList<Paragraph>?,
    val linkedCta: CtaLinkUi?,
) : SanityItemUi
