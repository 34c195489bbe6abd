package no.norsatix.tienda.feature.cart.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel

/**
 * Adding a coupon code to the cart. The state is Loading while a claim is under way and Failed
 * with the reason when the code was refused; [claimed] tells once that a code was claimed.
 */
class CouponViewModel(
    private val cuc: CouponUseCase,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel() {

    private val state = MutableStateFlow<UiModel<Unit>>(UiModel.Success(Unit))
    val uiState: StateFlow<UiModel<Unit>> = state.asStateFlow()

    private val claimedCodes = Channel<Unit>(Channel.CONFLATED)
    val claimed: Flow<Unit> = claimedCodes.receiveAsFlow()

    fun claim(code: String) {
        state.value = UiModel.Loading()
        viewModelScope.launch {
            when (val error = cuc.claim(code)) {
                null -> {
                    state.value = UiModel.Success(Unit)
                    claimedCodes.trySend(Unit)
                }
                else -> state.value = UiModel.Failed(error.ifEmpty { resourceHelper.getString(R.string.cart_coupon_invalid) })
            }
        }
    }
}
