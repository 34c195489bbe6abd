/*
 * Holds an Int icon, a title and a description.
 */
package no.norsatix.tienda.feature.recipe.list

data class EmptyUI(
    val icon: Int,
    val title: String,
    val description: String,
)
