package no.norsatix.tienda.data.usecase.countryOfOrigin

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.components.ComponentsRepository

/**
 * The country of origin of fruit and vegetables.
 */
class CountryOfOriginUseCase(
    private val componentsRepository: ComponentsRepository,
    private val resourceHelper: ResourceHelper,
)
