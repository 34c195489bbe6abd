/*
 * Loads the dinner-naming screen's data once. It combines dinner titles from the builder
 * repository with the first emission of all shopping lists into one model on a state flow. The
 * flow starts at Loading and moves to Success, or to Error on any exception from either
 * repository.
 */
package no.norsatix.tienda.feature.recipe.dinner

import kotlinx.collections.immutable.immutableListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerNameModel

class DinnerTitlesUseCase(
    private val repository: DinnerBuilderRepository,
    private val shopListRepository: ShopListRepository
): BaseUseCase<DinnerNameModel> {
    /**
     * Holds Loading until registerUseCase finishes. outputFlow exposes it read-only.
     */
    private val state = MutableStateFlow<DataResult<DinnerNameModel>>(DataResult.Loading)
    override val outputFlow: StateFlow<DataResult<DinnerNameModel>>
        get() = state.asStateFlow()

    override suspend fun registerUseCase() {
        try {
            // with makes the titles result the receiver, so dataOrNull below refers to it. Missing
            // data becomes an empty list rather than an error.
            with(repository.getDinnerTitles()) {
                // first() suspends until the list flow emits once, then stops collecting. An empty
                // flow makes it throw, which lands in the catch.
                val cart = shopListRepository.getAllList().first()
                val model = DinnerNameModel(
                        dataOrNull?.toImmutableList() ?: immutableListOf(),
                        // true when at least one shopping list exists
                        cart?.results?.isNotEmpty() == true
                )
                state.value = DataResult.Success(model)
            }
        } catch (e: Exception) {
            // CancellationException is an Exception, so a cancelled load also ends here as Error.
            state.value = DataResult.Error(e)
        }
    }
}
