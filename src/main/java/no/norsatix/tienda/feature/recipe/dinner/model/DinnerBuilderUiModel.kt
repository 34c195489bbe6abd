package no.norsatix.tienda.feature.recipe.dinner.model

import com.belretec.messenger.support.FJ0

/**
 * title is private: it still counts in equals and toString, but outside code cannot read it.
 */
data class DinnerBuilderUiModel(
    private val title: String,
    val listItems: FJ0,
    val buttons: FJ0,
    val totalPrice: String,
    val numberProducts: Int,
    val searchBarUi: SearchBarUi
)
