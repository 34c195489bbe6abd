/*
 * Drives a recipe detail screen by passing two mutable inputs, the ingredient selection and
 * replacement state and the portion count, into the repository's recipe detail stream, then
 * mapping each result to a UI model. Whenever a result carries data, it seeds the portion limits
 * and the like flag, and sets the portion count and the original ingredient selection if they are
 * not yet set. User actions such as toggling ingredients, stepping portions, switching tabs,
 * marking steps and liking mostly just update these flows. Cart changes read the current data and
 * selection, while like requests and navigation go through the repository and the shared app event
 * bus. portionSelected should only be called after data has loaded, because minMaxPair is assigned
 * only there.
 */
package no.norsatix.tienda.feature.recipe.detail

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import no.norsatix.tienda.api.changeValue
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.mapper.toCartItem
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.RecipeEvent
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.recipe.RecipeRepository
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi

class RecipeDetailViewModel(
    private val recipeRepository: RecipeRepository,
    private val cartRepository: CartService,
    private val configurationRepository: ConfigurationRepository,
    private val appEvents: MutableSharedFlow<AppEvent<*>>,
    private val deepLinker: DeepLinker,
    val args: RecipeDetail,
) : BaseViewModel<RecipeDetailUi>() {

    /**
     * Each emission triggers one like request, and the Boolean itself is never read. The buffer
     * lets tryEmit accept quick repeated taps without suspending.
     */
    private val onLikedByUserClicked = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 5)
    private lateinit var minMaxPair: Pair<Int, Int>
    private var allUnchecked = false

    //Set once the user toggles an ingredient, so a refresh no longer restores the original selection
    private var fromUserInteraction = false

    /**
     * This is a getter over portionState, so cart items always use the portion count at the moment
     * they are built.
     */
    private val currentPortion: Int get() = portionState.value

    private val changes = MutableStateFlow(IngredientChanges())
    /**
     * -1 means the count is not yet seeded. The first data result replaces it with the recipe's
     * totalPortion.
     */
    private val portionState = MutableStateFlow(-1)
    val finishedSteps = MutableStateFlow<Set<Int>>(emptySet())

    val isPortionAddEnabled = MutableStateFlow(true)
    val isPortionReduceEnabled = MutableStateFlow(true)

    val isAddingRecipeLoading = cartRepository.cartState

    /**
     * With no replay, a value emitted while nothing is collecting is lost. The one-slot buffer
     * lets tryEmit succeed without suspending.
     */
    val isSavedByUser = MutableSharedFlow<LikeByUser>(replay = 0, extraBufferCapacity = 1)

    private val dataFlow: DataFlow

    //Selected recipe tab together with its index
    val selectedTabIdx = MutableStateFlow(RecipeDetailUi.RecipeTabsUi.Products to 0)

    val isRecipeInCart = cartRepository.isRecipeAlreadyInCart(args.recipeId)

    init {

        // The repository receives the changes and portionState flows themselves, not snapshots of
        // their current values.
        dataFlow = dataFlow {
            recipeRepository.getRecipeDetail(
                recipeId = args.recipeId,
                selectedIngredients = changes,
                portionState = portionState
            ).map { result ->

                result.dataOrNull?.also {
                    // Every data result refreshes the portion limits that portionSelected checks
                    // against.
                    minMaxPair = it.minNumPortions to it.maxNumPortions
                    isSavedByUser.tryEmit(LikeByUser(it.isLikedByUser))
                    changes.value.let { current ->
                        allUnchecked = current.selected.isEmpty()
                        //when nothing is selected and the user has not touched the list, restore the original selection
                        if (allUnchecked && !fromUserInteraction) {
                            // Unless the user has already toggled an ingredient, an empty
                            // selection is reset to the recipe's original one.
                            changeValue(changes) {
                                copy(selected = it.originalSelected.toSet())
                            }
                        }
                    }
                    // The portion count is seeded only once. For example, if totalPortion is 4 and
                    // the user steps up to 5, later results keep 5.
                    if (portionState.value == -1) {
                        changeValue(portionState) { it.totalPortion }
                    }
                }

                // Only Success carries data to the UI. Error and Loading become data-less models.
                when (result) {
                    is DataResult.Success -> UiModel.Success(result.data, result.data.title)
                    is DataResult.Error -> UiModel.Failed()
                    DataResult.Loading -> UiModel.Loading()
                }
            }
        }

        onLikedByUserClicked.onEach { likedByUser() }.launchIn(viewModelScope)

    }


    /**
     * An alternate chosen on the change-product screen; only a replaced ingredient concerns the
     * recipe.
     */
    fun onAlternateSelected(result: ProductChangeResult) {
        if (result is ProductChangeResult.Ingredient) changeIngredient(result)
    }

    fun changeIngredient(change: ProductChangeResult.Ingredient) {
        // A new map is built so the StateFlow receives a new value. A second change for the same
        // original id overwrites the first.
        changeValue(changes) {
            //take the current replacements and replace only the one that was changed
            return@changeValue copy(
                //the key is the id of the original ingredient
                replaced = replaced.toMutableMap().also { it[change.idToChange] = change }
            )
        }
    }

    fun onProductSelected(id: Int, checked: Boolean) {
        fromUserInteraction = true
        // If the user unchecks the last ingredient, the selection stays empty, because
        // fromUserInteraction now stops the restore.
        changeValue(changes) {
            copy(selected = selected.toMutableSet().apply {
                if (!checked) remove(id) else add(id)
            })
        }
    }

    fun tabSelected(tiendaTab: TiendaTab) {
        // tiendaTab.id must match the name of a RecipeTabsUi entry, and the index is that entry's
        // position in entries.
        val index = RecipeDetailUi.RecipeTabsUi.entries.toTypedArray().indexOfFirst { it.name == tiendaTab.id }
        selectedTabIdx.value = RecipeDetailUi.RecipeTabsUi.entries[index] to index
    }

    fun instructionClicked(id: Int) {
        // Clicking a step a second time unmarks it.
        changeValue(finishedSteps) {
            toMutableSet().apply {
                if (contains(id)) remove(id)
                else add(id)
            }
        }
    }

    /**
     * Only -1 and 1 are handled; any other value does nothing. A step stays within min and max,
     * and a button is disabled as soon as the portions reach its limit, e.g. with min 2, going
     * from 3 to 2 disables reduce.
     */
    fun portionSelected(portion: Int) {
        when (portion) {
            -1 -> {
                if (portionState.value > minMaxPair.first) {
                    changeValue(portionState) { this + portion }
                }
            }

            1 -> {
                if (portionState.value < minMaxPair.second) {
                    changeValue(portionState) { this + portion }
                }
            }

            else -> return
        }
        isPortionReduceEnabled.value = portionState.value > minMaxPair.first
        isPortionAddEnabled.value = portionState.value < minMaxPair.second
    }

    /**
     * A missing title is reported as an empty name.
     */
    override fun setupTraceAttributes(): Map<String, String> = mapOf(
        "id" to args.recipeId.toString(),
        "name" to args.title.orEmpty()
    )

    override fun retry() {
        dataFlow.retry()
    }

    override fun onEvent(event: UiEvent) {
    }

    fun addCartItemForRecipe(isAdding: Boolean) {
        // Nothing happens until recipe data has loaded.
        state.value.data?.let { data ->
            changes.value.let { changes ->
                cartRepository.apply {
                    // Only checked ingredients become cart items. For example, with 5 ingredients
                    // and 3 checked, 3 items are sent, each built for the current portion count.
                    val items = data.ingredient.ingredients.mapNotNull { ingredient ->
                        (if (changes.selected.contains(ingredient.id))
                            ingredient.toCartItem(
                                listId = data.id,
                                recipeName = data.title,
                                currentPortion = currentPortion,
                                isAdding = isAdding
                            )
                        else null)
                    }
                    // Adding tags the items as recipe items, while removing takes one of each back
                    // out.
                    if (isAdding) {
                        addOneOfEach(items, ChangeCartAmountService.ItemType.Recipe)
                    } else {
                        deleteOneOfEach(items)
                    }
                }
            }
        }
    }

    private fun likedByUser() {
        // The request runs off the main thread, and its result is published through flows.
        viewModelScope.launch(Dispatchers.Default) {
            state.value.data?.title
            val responseMapResult = recipeRepository.likedByUser(
                recipeId = args.recipeId
            )

            // A failed toggle leaves the like as it was shown, and no list is asked to reload.
            if (responseMapResult is DataResult.Success) {
                // The server's answer, not the tapped value, decides the shown like state.
                isSavedByUser.tryEmit(LikeByUser(responseMapResult.data))
                appEvents.tryEmit(RecipeEvent.RefreshList())
            }
        }
    }

    fun isUserLoggedIn() = configurationRepository.userState.value.isLoggedIn

    /**
     * Does nothing before data has loaded.
     */
    fun likedByUserClick() {
        state.value.data?.let { recipe ->
            onLikedByUserClicked.tryEmit(!recipe.isLikedByUser)
        }
    }

    data class IngredientSelected(val id: Int, val isChecked: Boolean) : UiEvent

    fun linkClicked(url: String) {
        // emit may suspend on the shared bus, so it runs in a coroutine. The URL is first turned
        // into a navigation target by the deep linker.
        viewModelScope.launch {
            appEvents.emit(
                AppEvent.Navigate(deepLinker.generateNavigation(url)),
            )
        }
    }

    /**
     * Wraps the like flag so it can be emitted on isSavedByUser.
     */
    class LikeByUser(val isLikedByUser: Boolean)
}
