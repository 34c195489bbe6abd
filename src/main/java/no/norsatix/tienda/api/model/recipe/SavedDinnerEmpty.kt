/*
 * Acts as both RecipeData and GenericListItem, holding Uri suggestions and an importer-button
 * flag.
 */
package no.norsatix.tienda.api.model.recipe

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData
import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class SavedDinnerEmpty(
    val suggestions: ImmutableList<Uri>,
    val showImporterButton: Boolean,
) : RecipeData,
    GenericListItem {
    /**
     * Declared in the body, so equals ignores it; no code here calls the private setter, so it
     * stays null.
     */
    override var title: String? = null
        private set
    /**
     * Likewise set only inside this class and left false, so this item never requests
     * accessibility focus.
     */
    override var requestAccessibilityFocus: Boolean = false
        private set
}
