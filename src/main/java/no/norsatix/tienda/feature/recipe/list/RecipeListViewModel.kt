/*
 * Shows a paged list of recipes for one list type and maps the recipe use case's results to screen
 * states. On creation it hands the mapped output flow to the base class through dataFlow, then
 * asks the use case for the first page; later pages and repeat requests go through the same use
 * case, so all results arrive on that one flow. Recipe refresh events from the app-wide event flow
 * start a new request, and getEmptyUI supplies type-specific texts for the empty state.
 */
package no.norsatix.tienda.feature.recipe.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.app.navigation.model.id
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.RecipeEvent
import no.norsatix.tienda.data.usecase.recipe.RecipeListUseCase
import no.norsatix.tienda.feature.orders.OrdersListingEvents
import no.norsatix.tienda.core.ui.model.UiModel

class RecipeListViewModel(
    private val recipeListUseCase: RecipeListUseCase,
    appEvents: MutableSharedFlow<AppEvent<*>>,
    val res: ResourceHelper,
    params: RecipeList
) : BaseViewModel<RecipeListUi>() {
    val type: RecipeListType = params.type
    private val tag = params.type.id()
    /**
     * An explicit title wins, then the resource string; if both are null the title is an empty
     * string.
     */
    private val title = params.title ?: params.titleRes?.let { res.getString(it) }.orEmpty()

    init {
        viewModelScope.launch {
            // The mapped flow is passed to dataFlow before the first request is made in the same
            // coroutine.
            dataFlow(
                recipeListUseCase.outputFlow
                    .map { result ->
                        when (result) {
                            is DataResult.Error -> UiModel.Failed()
                            is DataResult.Success -> if (result.data.items.isNotEmpty()) UiModel.Success(result.data) else UiModel.Empty()
                            DataResult.Loading -> UiModel.Loading()
                        }
                    }
            )

            recipeListUseCase(type)
        }

        // Each refresh event reloads the list for the same type until the view model's scope ends.
        appEvents.filterIsInstance<RecipeEvent.RefreshList>().onEach {
            retry()
        }.launchIn(viewModelScope)
    }

    private fun loadNextPage(url: String) {
        viewModelScope.launch {
            recipeListUseCase.loadNextPage(url)
        }
    }

    fun getEmptyUI(): EmptyUI {
        // Saved and purchased lists get their own icon and texts; every other type shows the
        // failed message with an empty description.
        return when (type) {
            RecipeListType.RecipesSaved -> {
                EmptyUI(
                    icon = se.mathem.mathem.R.drawable.ic_favorite_rounded_outline,
                    title = res.getString(R.string.recipe_listings_favorites_empty_title),
                    description = res.getString(R.string.recipe_listings_favorites_empty_body)
                )
            }
            RecipeListType.RecipesPurchased -> {
                EmptyUI(
                    icon = se.mathem.mathem.R.drawable.ic_credit_card_rounded_outline,
                    title = res.getString(R.string.recipe_listings_purchased_empty_title),
                    description = res.getString(R.string.recipe_listings_purchased_empty_body)
                )
            }
            else -> {
                EmptyUI(
                    icon = se.mathem.mathem.R.drawable.ic_info_rounded_outline,
                    title = res.getString(R.string.recipe_listings_failed),
                    description = ""
                )
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        // Only FetchNextPage is handled; any other event does nothing.
        when (event) {
            is OrdersListingEvents.FetchNextPage -> {
                loadNextPage(url = event.url)
            }
        }
    }

    /**
     * Runs the use case again for the same type, as the first load in init does.
     */
    override fun retry() {
        viewModelScope.launch {
            recipeListUseCase(type)
        }
    }

    override fun setupTraceAttributes(): Map<String, String> {
        // The type entry is the simple class name of the type's runtime class.
        return mapOf("id" to tag.toString(), "name" to title, "type" to type::class.java.simpleName)
    }
}
