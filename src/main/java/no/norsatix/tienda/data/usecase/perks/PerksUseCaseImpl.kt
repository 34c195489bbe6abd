package no.norsatix.tienda.data.usecase.perks

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.PerksRepository

/**
 * The signed-in user's perks.
 */
class PerksUseCaseImpl(
    private val perksRepository: PerksRepository,
    private val resourceHelper: ResourceHelper,
) : PerksUseCase
