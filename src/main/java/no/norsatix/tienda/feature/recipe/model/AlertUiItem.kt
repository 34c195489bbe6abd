/*
 * An alert item with a title, a description and one of three types, all private.
 */
package no.norsatix.tienda.feature.recipe.model

data class AlertUiItem(
    private val title: String,
    private val description: String,
    private val type: Type,
) {

    enum class Type {
        Info,
        Success,
        Other
    }
}
