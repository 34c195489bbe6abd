/*
 * Maps the recipe use case's results into UI states for a list screen and passes cart add and
 * remove events to the buyable-list use case. Construction subscribes to the mapped output first
 * and then starts the use case, and retry only starts it again.
 */
package no.norsatix.tienda.feature.recipe.main

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.usecase.list.BuyableListUseCase
import no.norsatix.tienda.data.usecase.recipe.RecipeMainUseCase

class RecipeMainViewModel(
    private val recipeMainUseCase: RecipeMainUseCase,
    private val buyableListUseCase: BuyableListUseCase,
) : BaseViewModel<List<GenericListItem>>() {

    /**
     * Replay is zero, so values emitted before a collector subscribes are lost; the one-slot
     * buffer lets tryEmit succeed while collectors are slow.
     */
    val scrollToTop = MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1)

    init {
        viewModelScope.launch {
            // Each DataResult becomes its UiModel counterpart, and an error keeps only its
            // description.
            dataFlow(recipeMainUseCase.getOutputFlow().map { dataLayer ->
                when (dataLayer) {
                    is DataResult.Success -> UiModel.Success(dataLayer.data)
                    is DataResult.Error -> UiModel.Failed(dataLayer.description)
                    DataResult.Loading -> UiModel.Loading()
                }
            })
            recipeMainUseCase.registerUseCase()
        }
    }

    /**
     * Only the two cart events have an effect; every other event is dropped.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is ShopList.AddToCart -> buyableListUseCase.addToCart(event.list)
            is ShopList.RemoveFromCart -> buyableListUseCase.removeFromCart(event.list)
            else -> {}
        }
    }

    override fun retry() {
        viewModelScope.launch {
            recipeMainUseCase.registerUseCase()
        }
    }
}
