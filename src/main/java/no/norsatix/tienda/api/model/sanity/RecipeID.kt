package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.Serializable

/**
 * A recipe picked on an editorial page, referenced by recipe id.
 */
@Serializable
data class RecipeID(
    val recipe: RecipeReference,
)

@Serializable
data class RecipeReference(
    val id: Int,
)
