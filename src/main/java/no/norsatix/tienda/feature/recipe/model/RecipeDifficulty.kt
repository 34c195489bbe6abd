package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto

/**
 * The difficulty whose id is this text, e.g. "easy" gives Easy; null or an unknown id gives null.
 */
fun String?.toRecipeDifficulty(): RecipeDifficultyDto? = RecipeDifficultyDto.entries.firstOrNull { it.id == this }
