package no.norsatix.tienda.data.usecase.perks

import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.loyalty.model.PerksUiModel

/**
 * The source of the perks screen: the user's perks, or debug data for the design gallery.
 */
interface PerksUseCase {
    suspend fun getPerks(): DataResult<PerksUiModel>
}
