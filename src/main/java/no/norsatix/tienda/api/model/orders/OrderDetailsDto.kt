/*
 * Models an order's details as decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * properties.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto

/**
 * When the recipes or dinner_lists keys are missing, they decode to empty lists, but explicit
 * nulls stay null, so callers must handle both.
 */
@Serializable
data class OrderDetailsDto(
    val info: List<InfoDto>,
    val items: ItemsDto,
    val recipes: List<RecipeDto>? = emptyList(),
    @SerialName("dinner_lists") val dinnerLists: List<ShopListDto>? = emptyList(),
    val summary: SummaryDto,
    @SerialName("active_survey_id") val activeSurveyId: String?
)
