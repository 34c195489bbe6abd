/*
 * Holds display data for one order item the user can remove, as a GenericListItem so it can sit in
 * mixed lists such as RemoveItemsUiModel.items.
 */
package no.norsatix.tienda.feature.orderDetails.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * Only title and requestAccessibilityFocus have defaults (null and false); every other field must
 * be passed.
 */
data class RemovableItemUiModel(
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
    val id: Int,
    val imageUrl: String,
    val description: String,
    val maxQuantity: Int,
    val selectedQuantity: Int,
    val isRemovable: Boolean,
    val unitPrice: Double,
    val currency: String?,
    val discount: ProductListItem.Tag?,
    val tags: ImmutableList<ProductListItem.Tag>,
    val quantitySelectionOptions: ImmutableList<String>
) : GenericListItem
