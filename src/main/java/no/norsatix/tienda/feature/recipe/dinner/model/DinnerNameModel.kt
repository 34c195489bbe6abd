package no.norsatix.tienda.feature.recipe.dinner.model

import com.belretec.messenger.support.FJ0

/**
 * Pairs the name suggestions with whether the convert button is shown.
 */
data class DinnerNameModel(
    val nameSuggestions: FJ0<String>,
    val showConvertButton: Boolean
)
