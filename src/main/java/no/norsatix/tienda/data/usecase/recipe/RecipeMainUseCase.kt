/*
 * Turns the weekly recipes into list items that carry the current cart quantity, and publishes
 * them through a state flow that starts as Loading. Nothing is produced until registerUseCase is
 * called. It suspends until cancelled, because collecting a shared flow never completes.
 * Onboarding data found in successful results goes through a shared flow to a second coroutine,
 * which passes it to the onboarding controller.
 */
package no.norsatix.tienda.data.usecase.recipe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.toUiList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.recipe.RecipeRepository
import no.norsatix.tienda.feature.onboarding.OnboardingController

class RecipeMainUseCase(
    private val recipeRepository: RecipeRepository,
    private val resourceHelper: ResourceHelper,
    private val cartService: CartService,
    private val onboardingController: OnboardingController,
) {
    private val flow = MutableStateFlow<DataResult<List<GenericListItem>>>(DataResult.Loading)
    /**
     * One buffer slot lets emit return without waiting for a busy collector, but values emitted
     * before the first coroutine subscribes are lost.
     */
    private val onboardingFlow = MutableSharedFlow<OnboardingDto>(extraBufferCapacity = 1)

    fun getOutputFlow(): StateFlow<DataResult<List<GenericListItem>>> = flow.asStateFlow()

    suspend fun registerUseCase() {
        withContext(Dispatchers.IO) {
            launch {
                onboardingFlow.collect {
                    onboardingController.triggerOnboarding(it)
                }
            }

            launch {
                // Emits only after both sources have produced a value; null cart quantities are
                // filtered out and never reach the mapper.
                combine(
                    recipeRepository.getRecipesOfTheWeek(),
                    cartService.cartState.mapNotNull { it.currentCartQuantity }
                ) { result, currentCartQuantity ->
                    result.mapSuccess { recipes ->
                        recipes.onboardingDto?.let {
                            // This runs on every combined emission, so a cart quantity change
                            // re-sends the same onboarding data.
                            onboardingFlow.emit(it)
                        }
                        recipes.recipeData.toUiList(resourceHelper, currentCartQuantity)
                    }
                }.collect { flow.value = it }
            }
        }
    }
}
