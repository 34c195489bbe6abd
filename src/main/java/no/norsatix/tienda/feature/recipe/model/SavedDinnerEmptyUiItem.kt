/*
 * Models an empty saved-dinner list as a list item holding suggestion URIs and an importer-button
 * flag.
 */
package no.norsatix.tienda.feature.recipe.model

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class SavedDinnerEmptyUiItem(
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
    val suggestions: ImmutableList<Uri>,
    val showImporterButton: Boolean,
) : GenericListItem
