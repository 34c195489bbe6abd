package no.norsatix.tienda.feature.recipe.dinner.model

import com.belretec.messenger.support.FJ0
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * title is private: it still counts in equals and toString, but outside code cannot read it.
 */
data class DinnerBuilderUiModel(
    private val title: String,
    val listItems: FJ0<GenericListItem>,
    val buttons: FJ0<BlockItemUi.ButtonUi>,
    val totalPrice: String,
    val numberProducts: Int,
    val searchBarUi: SearchBarUi
)
