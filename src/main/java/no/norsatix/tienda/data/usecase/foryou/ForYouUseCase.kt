/*
 * Keeps one for-you response in dtoState and turns it into the UI model published by outputFlow.
 * registerUseCase loads the first response, then runs two collectors. One combines dtoState with
 * the cart quantities to rebuild the model, and the other starts onboarding when a response
 * carries onboarding data. changeSort, changeTab and getMore replace or extend dtoState, which
 * wakes those collectors, while activeTab and activeSort remember the last choice so retry can
 * replay it.
 */
package no.norsatix.tienda.data.usecase.foryou

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ComponentsApi
import no.norsatix.tienda.api.getAndUpdateSuccess
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.foryou.ForYouRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.foryou.model.ForYouUiModel
import no.norsatix.tienda.feature.onboarding.OnboardingController

class ForYouUseCase(
    private val forYouRepository: ForYouRepository,
    private val deepLinker: DeepLinker,
    private val resourceHelper: ResourceHelper,
    private val cartService: CartService,
    private val api: ComponentsApi,
    private val onboardingController: OnboardingController,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : BaseUseCase<ForYouUiModel> {

    /**
     * Stays Loading until dtoState and a non-null cart quantity have both emitted, because combine
     * needs a value from each flow.
     */
    private val state = MutableStateFlow<DataResult<ForYouUiModel>>(DataResult.Loading)
    private val dtoState = MutableStateFlow<DataResult<ForYouResponseDto>>(DataResult.Loading)

    /**
     * Read each time the model is rebuilt, so a new tab only shows in the model once a later
     * dtoState or cart emission arrives.
     */
    private var activeTab: String? = null
    private var activeSort: String? = null

    override suspend fun registerUseCase() {
        requestForYouResponse()

        // withContext waits for its launched children, and collecting a StateFlow never completes,
        // so registerUseCase suspends until its caller's scope is cancelled.
        withContext(Dispatchers.IO) {
            // Rebuilds the UI model whenever the response or the cart quantities change
            launch {
                // A null currentCartQuantity is dropped by mapNotNull, so the model keeps the last
                // cart quantity instead of being rebuilt without one.
                combine(
                    dtoState,
                    cartService.cartState.mapNotNull { it.currentCartQuantity },
                ) { response, cart ->
                    response.mapSuccess { dto ->
                        dto.map(
                            deepLinkService = deepLinker,
                            resourceHelper = resourceHelper,
                            cartQuantity = cart,
                            activeKey = activeTab,
                        )
                    }
                }.collect(state::emit)
            }
            launch {
                dtoState.collect { result: DataResult<ForYouResponseDto> ->
                    result.dataOrNull?.onboarding?.let { onboardingController.triggerOnboarding(it) }
                }
            }
        }
    }

    override val outputFlow: StateFlow<DataResult<ForYouUiModel>> = state.asStateFlow()

    private suspend fun requestForYouResponse() = withContext(Dispatchers.IO) {
        val forYouResponse = forYouRepository.getForYouResponse()
        dtoState.emit(forYouResponse)
    }

    suspend fun changeSort(sort: String) {
        withContext(Dispatchers.IO) {
            activeSort = sort
            // The sort is stored per tab, so with no active tab it applies to this request but is
            // not remembered.
            activeTab?.let { tab ->
                sharedPreferenceHelper.savePreferredSortOptionForYou(tab, sort)
            }
            val updatedForYouResponse = forYouRepository.changeSort(
                sortingKey = activeTab,
                sort = sort,
            )
            dtoState.emit(updatedForYouResponse)
        }
    }

    suspend fun changeTab(tabKey: String) {
        withContext(Dispatchers.IO) {
            activeTab = tabKey
            // Restores the sort stored for this tab, which may be null when none was saved,
            // replacing any sort chosen on another tab.
            activeSort = sharedPreferenceHelper.getPreferredSortOptionForYou(tabKey)
            val updatedForYouResponse = forYouRepository.changeTab(
                sortingKey = tabKey,
                sort = activeSort,
            )
            dtoState.emit(updatedForYouResponse)
        }
    }

    suspend fun getMore(url: String) {
        withContext(Dispatchers.IO) {
            // The failure mapper is empty, so a failed load-more call leaves dtoState unchanged.
            api.getMoreResults2(url)
                .mapResultTo(
                    { },
                    { moreResultDto ->
                        dtoState.getAndUpdateSuccess { dto -> dto.mapWithMore(moreResultDto) }
                    },
                )
        }
    }

    /**
     * Precedence: a tab and a sort both set replays changeSort, and a tab alone replays changeTab.
     * For example, with activeTab "x" and activeSort null, changeTab("x") runs and reloads the
     * sort saved for "x". With no tab at all, the first request is repeated.
     */
    override suspend fun retry() {
        val activeTab = activeTab
        val activeSort = activeSort
        if (activeTab.isNullOrEmpty().not() && activeSort.isNullOrEmpty().not()) {
            changeSort(activeSort!!)
        } else {
            if (activeTab.isNullOrEmpty().not()) {
                changeTab(activeTab!!)
            } else {
                requestForYouResponse()
            }
        }
    }
}
