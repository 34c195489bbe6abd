/*
 * Carries one recipe's display data for a generic list row.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * isLikedByUser and likeCount are nullable, so like data may be absent as well as set.
 */
data class RecipeUiItem(
    val id: Int,
    override val title: String,
    val imageUrl: String? = null,
    val providerName: String? = null,
    val cookingDifficulty: String?,
    val cookingDuration: String?,
    val isExtended: Boolean = false,
    val isPromoted: Boolean = false,
    val isLikedByUser: Boolean? = false,
    val likeCount: Int? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
