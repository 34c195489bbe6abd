package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A value row in a product's info: [title] and an optional [description] beside it, an optional
 * icon at [imageUrl] and a link at [linkUrl]. [indent] is the nesting depth of the row, [index] its
 * place in its table. [keywords] are the words of the value to emphasise (allergens), and
 * [keywordsContentDescription] what a screen reader reads for the row.
 */
data class ProductInfoValue(
    override val title: String,
    val description: String = "",
    val imageUrl: String? = null,
    val linkUrl: String? = null,
    val indent: Int = 0,
    val index: Int = 0,
    val boldTitle: Boolean = false,
    val isNested: Boolean = false,
    val keywords: List<String> = emptyList(),
    val keywordsContentDescription: String? = null,
    val hasDivider: Boolean = false,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
