/*
 * Two kinds of recipe header: Normal, the default, and Terms.
 */
package no.norsatix.tienda.api.model.recipe

enum class RecipeHeaderType {
    Normal,
    Terms,
}
