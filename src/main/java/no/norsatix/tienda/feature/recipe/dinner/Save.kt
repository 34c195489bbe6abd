/*
 * UI event carrying a list title and an add-to-cart flag.
 */
package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

data class Save(
    val listTitle: String,
    val addToCart: Boolean
) : UiEvent
