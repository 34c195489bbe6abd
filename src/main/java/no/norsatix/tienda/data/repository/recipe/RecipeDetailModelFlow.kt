/*
 * Turns a stream of ingredient changes into successful recipe detail UI models, all built from one
 * recipe that was loaded earlier. Each change is combined with the portion count current at that
 * moment. The resource helper and the contact email come from the repository.
 */
package no.norsatix.tienda.data.repository.recipe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.data.mapper.getNumberOfPortions
import no.norsatix.tienda.data.mapper.mapDtoToModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi

/**
 * Maps each set of ingredient changes to the recipe detail model for the current portion count.
 */
internal class RecipeDetailModelFlow(
    private val upstream: Flow<IngredientChanges>,
    private val dto: DataResult<RecipeDto>,
    private val portionState: StateFlow<Int>,
    private val repository: RecipeRepository,
) : Flow<DataResult<RecipeDetailUi>> {

    override suspend fun collect(collector: FlowCollector<DataResult<RecipeDetailUi>>) = upstream.collect {
        // The portion state is read on each change instead of being collected, so a portion update
        // alone emits nothing here; it only shows up when the next ingredient change arrives.
        collector.emit(
            value = DataResult.Success(
                data = (dto as DataResult.Success<RecipeDto>).data.mapDtoToModel(
                    change = it,
                    portion = dto.data.getNumberOfPortions(portionState.value),
                    resourceHelper = repository.resourceHelper,
                    contactEmail = repository.configurationRepository.contactEmail,
                ),
            ),
        )
    }

}
