/*
 * Name suggestions for a dinner, plus whether to show the convert button.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import kotlinx.collections.immutable.ImmutableList


data class DinnerNameModel(
    val nameSuggestions: ImmutableList<String>,
    val showConvertButton: Boolean
)
