package no.norsatix.tienda.feature.countryOfOrigin.model

/**
 * What the country-of-origin sheet shows: the fruit and vegetables in the cart, or the text for a
 * cart without any.
 */
sealed class CountryOfOriginSheetUiModel {
    data class HasVeggiesUiModel(val items: List<FruitOrVegUiModel>) : CountryOfOriginSheetUiModel()

    data class HasNoVeggiesUiModel(val text: String) : CountryOfOriginSheetUiModel()
}

/** One fruit or vegetable of the cart; expanded, it shows where it comes from. */
data class FruitOrVegUiModel(
    val id: Int,
    val name: String,
    val size: String?,
    val country: String,
    val isExpanded: Boolean = false,
)
