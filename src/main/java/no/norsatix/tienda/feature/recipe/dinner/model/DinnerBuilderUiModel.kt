/*
 * Screen state for the dinner builder: list rows, buttons, price text, product count and search
 * bar.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The private title still counts in equals, hashCode and copy.
 */
data class DinnerBuilderUiModel(
    private val title: String,
    val listItems: ImmutableList<GenericListItem>,
    val buttons: ImmutableList<BlockItemUi.ButtonUi>,
    val totalPrice: String,
    val numberProducts: Int,
    val searchBarUi: SearchBarUi
)
