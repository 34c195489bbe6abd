/*
 * Asks the cart data source for the origin of the produce in the cart and turns the answer into
 * the sheet model. A missing answer becomes an error with a generic message. An empty item list
 * becomes the "no produce" state.
 */
package no.norsatix.tienda.data.usecase.countryOfOrigin

import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartDataSource
import no.norsatix.tienda.feature.countryOfOrigin.model.CountryOfOriginSheetUiModel
import no.norsatix.tienda.feature.countryOfOrigin.model.FruitOrVegUiModel

/**
 * The country of origin of the fruit and vegetables in the cart.
 */
class CountryOfOriginUseCase(
    private val cartDataSource: CartDataSource,
    private val resourceHelper: ResourceHelper,
) {
    suspend fun getCountryOfOrigin(): DataResult<CountryOfOriginSheetUiModel> {
        // A null answer stops here with the component failure message.
        val dto = cartDataSource.getCountryOfOrigin()
            ?: return DataResult.Error(description = resourceHelper.getString(R.string.component_failed))
        return DataResult.Success(
            if (dto.items.isEmpty()) {
                // An empty list is still a success, shown with its own message.
                CountryOfOriginSheetUiModel.HasNoVeggiesUiModel(resourceHelper.getString(R.string.country_of_origin_no_produce))
            } else {
                // There is one row per item, and a missing country becomes an empty string.
                CountryOfOriginSheetUiModel.HasVeggiesUiModel(
                    dto.items.map { FruitOrVegUiModel(it.id, it.name, it.size, it.country.orEmpty()) },
                )
            },
        )
    }
}
