/*
 * Holds a single event that asks for the recipe list to be refreshed.
 */
package no.norsatix.tienda.data.model.event

object RecipeEvent {
    class RefreshList: AppEvent<Boolean>()
}
