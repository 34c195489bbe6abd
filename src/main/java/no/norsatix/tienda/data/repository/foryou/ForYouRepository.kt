package no.norsatix.tienda.data.repository.foryou

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ForYouApi
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The For You page. A tab is named by its sorting key; a null key or sort leaves the choice to the
 * server.
 */
class ForYouRepository(
    private val forYouApi: ForYouApi,
) {
    suspend fun getForYouResponse(): DataResult<ForYouResponseDto> = load(sortingKey = null, sort = null)

    suspend fun changeSort(sortingKey: String?, sort: String): DataResult<ForYouResponseDto> =
        load(sortingKey = sortingKey, sort = sort)

    suspend fun changeTab(sortingKey: String, sort: String?): DataResult<ForYouResponseDto> =
        load(sortingKey = sortingKey, sort = sort)

    private suspend fun load(sortingKey: String?, sort: String?): DataResult<ForYouResponseDto> =
        forYouApi.getForYou(sortingKey = sortingKey, sort = sort).mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )
}
