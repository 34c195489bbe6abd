/*
 * Builds the home or splash screen state as a flow of DataResult: it emits Loading, fetches the
 * components once, then rebuilds the item list whenever the cart state changes and filters it
 * again whenever the closed tip ids change. Two instance flags, scrollToTop and firstLoad, are
 * shared across emissions and across calls. Each invoke sets scrollToTop to true, and the first
 * filled state clears both flags for later states. A state with no items becomes DataResult.Error.
 */
package no.norsatix.tienda.data.usecase.home

import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.home.model.GenericType
import no.norsatix.tienda.feature.home.model.HomeComponentUiModel

internal class HomeUseCase(
    private val repository: ComponentsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val deepLinker: DeepLinker,
    private val cartAmountService: CartService,
    private val resourceHelper: ResourceHelper,
) {
    /**
     * Set to true by every invoke and read into each state, so all collections on this instance
     * share it.
     */
    private var scrollToTop = false
    /**
     * Starts true and only ever becomes false; nothing in this class sets it back to true.
     */
    private var firstLoad = true

    private fun getState(
        items: List<GenericListItem>?,
        closed: List<String> = emptyList(),
        surveyId: Int? = null,
        onboarding: OnboardingDto? = null,
        showPushNotificationDialogAgain: Boolean = false,
        isSplash: Boolean,
    ): HomeComponentUiModel {
        // Drops block items whose id is in closed. Items that are not BlockItemUi give a null id,
        // which never matches, so they are kept. A null items list yields an empty list.
        val filteredItems = items
            ?.filterNot { closed.contains((it as? BlockItemUi)?.id) }
            .orEmpty()

        var finalItems = filteredItems

        // The change-location button is added after filtering, so closing tips cannot remove it.
        // It also means a splash state always has at least one item: a failed splash load gives
        // items = [change button], which maps to Success rather than Error.
        if (isSplash) {
            val mutableList = finalItems.toMutableList()
            mutableList.add(
                BlockItemUi.ButtonUi(
                    id = "change",
                    button = BlockButtonUi.ActionButton(
                        title = resourceHelper.getString(R.string.landing_page_change_location_button_title),
                        action = Navigation.Direction(RecurringSlotsDestination(false)),
                        type = KButtonType.SECONDARY,
                    ),
                ),
            )
            finalItems = mutableList
        }

        // The flags are read as they stand now, before the caller's apply clears them, so the
        // first filled state still carries true.
        return HomeComponentUiModel(
            items = finalItems,
            scrollToTop = scrollToTop,
            isFirstLoad = firstLoad,
            showSplashScreen = isSplash,
            surveyId = surveyId,
            onboarding = onboarding,
            showPushNotificationDialogAgain = showPushNotificationDialogAgain,
        )
    }

    operator fun invoke(
        isSplash: Boolean,
        closedTips: Flow<List<String>>
    ): Flow<DataResult<HomeComponentUiModel>> =
        flow {
            // Loading goes out before any repository call.
            emit(DataResult.Loading)
            emitAll(
                flow {
                    // Set before the fetch, so the next filled state asks the screen to scroll to
                    // top.
                    scrollToTop = true
                    val dto = try {
                        if (isSplash) {
                            // The splash URL is formatted with the user country value current at
                            // collection time. Later country changes do not refetch.
                            repository.getGenericComponents(
                                GenericType.SplashScreen.url.format(
                                    configurationRepository.userCountry.value
                                )
                            )
                        } else {
                            repository.getHomeComponents()
                        }
                    } catch (e: Exception) {
                        // A failed load is logged and turned into null, which leads to the
                        // empty-state branch instead of an exception.
                        Timber.e(e, "Failed to load home")
                        null
                    }
                    emit(dto)
                }.transformLatest { dto ->
                    if (dto != null) {
                        emitAll(
                            cartAmountService.cartState.map {
                                val quantity = it.currentCartQuantity ?: emptyMap()
                                dto.map(deepLinker, resourceHelper, quantity)
                            }.transformLatest { value ->
                                return@transformLatest emitAll(closedTips.map {
                                    if (value.isEmpty()) {
                                        // An empty mapped list drops the survey, onboarding and
                                        // push dialog data and leaves both flags untouched.
                                        getState(items = null, isSplash = isSplash)
                                    } else {
                                        getState(
                                            items = value,
                                            closed = it,
                                            surveyId = dto.surveyId,
                                            onboarding = dto.onboarding,
                                            showPushNotificationDialogAgain = dto.showPushNotificationDialog,
                                            isSplash = isSplash
                                        ).apply {
                                            // Only the first filled state scrolls to top and counts as the initial load
                                            this@HomeUseCase.scrollToTop = false
                                            this@HomeUseCase.firstLoad = false
                                        }
                                    }
                                })
                            }
                        )
                    } else {
                        // On a non-splash screen this gives an empty item list, which becomes
                        // Error below.
                        emit(getState(items = null, isSplash = isSplash))
                    }
                }.map { value ->
                    if (value.items.isEmpty()) {
                        // This covers both a failed load and a load that returned no usable items.
                        DataResult.Error(Exception("No items"))
                    } else {
                        DataResult.Success(value)
                    }
                }.catch {
                    // This only catches exceptions from the operators above, such as mapping or
                    // cart errors. It emits one Error, and the inner flow then ends.
                    emit(DataResult.Error(it))
                }
            )
        }
}
