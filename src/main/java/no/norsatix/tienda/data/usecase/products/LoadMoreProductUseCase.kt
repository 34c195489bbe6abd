package no.norsatix.tienda.data.usecase.products

import no.norsatix.tienda.api.endpoint.ComponentsApi

/**
 * Loads further products of a list from the url the list carries.
 */
class LoadMoreProductUseCase(
    private val componentsApi: ComponentsApi,
)
