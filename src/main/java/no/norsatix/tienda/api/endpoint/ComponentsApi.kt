package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto

interface ComponentsApi {
    /**
     * Loads the page of products at url, the next url of the page before it.
     */
    @Mz0
    suspend fun getMoreResults2(@SD2 url: String): NetworkResponse<GetMoreResultDto, String>
}
