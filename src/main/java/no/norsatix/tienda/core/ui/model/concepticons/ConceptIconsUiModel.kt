package no.norsatix.tienda.core.ui.model.concepticons

/**
 * A concept icon of a recipe (its name and the url of its image).
 */
data class ConceptIconsUiModel(
    val name: String,
    val imageUrl: String,
)
