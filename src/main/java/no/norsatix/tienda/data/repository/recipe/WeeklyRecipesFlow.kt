/*
 * Reloads the weekly recipes from the repository each time the upstream emits, ignoring the
 * emitted value, and passes each loaded result downstream.
 */
package no.norsatix.tienda.data.repository.recipe

import com.belretec.messenger.support.K
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads the weekly recipes again each time the upstream flow emits.
 */
internal class WeeklyRecipesFlow(
    private val upstream: Flow<Boolean>,
    private val repository: RecipeRepository,
) : Flow<Optional<List<WeeklyRecipeModel>?>> {

    override suspend fun collect(collector: FlowCollector<Optional<List<WeeklyRecipeModel>?>>) {
        upstream.collect {
            // Loading and emitting run inside upstream collection, so later triggers wait until
            // this load has finished.
            repository.getNewWeeklyRecipes().K().also { recipes -> collector.emit(recipes) }
        }
    }
}
