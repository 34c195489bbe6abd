package no.norsatix.tienda.data.usecase.base

import kotlinx.coroutines.flow.Flow
import no.norsatix.tienda.data.model.DataResult

/**
 * A source of screen data of type [T]: [outputFlow] carries the results, [registerUseCase] starts
 * the loading and [retry] loads again.
 */
interface BaseUseCase<T> {
    val outputFlow: Flow<DataResult<T>>

    /**
     * May suspend for as long as the use case keeps collecting its sources.
     */
    suspend fun registerUseCase()

    /**
     * By default registers the use case again.
     */
    suspend fun retry() = registerUseCase()
}
