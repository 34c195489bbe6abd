package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.perks.PerksDto

interface PerksApi {
    @Mz0(PERKS_AUTHORITY)
    suspend fun getPerks(): NetworkResponse<PerksDto, String>

    private companion object {
        private const val PERKS_AUTHORITY = "/api/v1/perks/"
    }
}
