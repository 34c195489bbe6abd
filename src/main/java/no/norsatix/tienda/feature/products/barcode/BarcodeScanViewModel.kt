package no.norsatix.tienda.feature.products.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.product.BarCodeRepository
import no.norsatix.tienda.data.repository.product.ProductRepository
import com.belretec.messenger.support.ProductNavigation
import timber.log.Timber

/** The barcode scanner: a scanned code is looked up and leads to its product. */
class BarcodeScanViewModel(
    private val barCodeRepository: BarCodeRepository,
    private val productRepository: ProductRepository,
    private val deepLinker: DeepLinker,
    private val analyticsHelper: AnalyticsHelper,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    /**
     * What the scanner shows: the code typed so far, whether a look-up runs, and the message of
     * the last look-up that led nowhere.
     */
    data class BarcodeScanState(
        val code: String = "",
        val isSearching: Boolean = false,
        val message: String? = null,
    )

    private val _state = MutableStateFlow(BarcodeScanState())
    val state: StateFlow<BarcodeScanState> = _state.asStateFlow()

    fun trackScreenView(screenName: Int) {
        analyticsHelper.track(
            ScreenViewEvent(
                screenName = resourceHelper.getString(screenName),
                navigationStyle = ScreenViewNavigationStyle.FULL_SCREEN,
            ),
        )
    }

    fun onCodeChanged(code: String) {
        // Only digits belong to the product codes the scanner reads.
        _state.update { it.copy(code = code.filter(Char::isDigit), message = null) }
    }

    /** Looks up the code the camera read, [code]; a picture without one is not found. */
    fun onPicture(code: String?) {
        if (code == null) {
            _state.update { it.copy(message = resourceHelper.getString(R.string.barcode_scanner_not_found)) }
        } else {
            onBarcode(code)
        }
    }

    /** Looks up the typed code. */
    fun searchEnteredCode() = onBarcode(state.value.code)

    /**
     * Looks up [code] (scanned or typed) and opens the product it belongs to, or the link the
     * server gives for it. A second code while one is looked up is ignored.
     */
    fun onBarcode(code: String) {
        val query = code.trim()
        if (query.isEmpty() || state.value.isSearching) return
        _state.update { it.copy(code = query, isSearching = true, message = null) }
        viewModelScope.launch {
            val navigation = runCatching { lookUp(query) }
                .onFailure { Timber.w(it, "Barcode %s could not be looked up", query) }
                .getOrNull()
            if (navigation == null || navigation is Navigation.Unknown) {
                _state.update {
                    it.copy(isSearching = false, message = resourceHelper.getString(R.string.barcode_scanner_not_found))
                }
            } else {
                _state.update { it.copy(isSearching = false) }
                appEventFlow.emit(AppEvent.Navigate(navigation))
            }
        }
    }

    private suspend fun lookUp(code: String): Navigation? {
        val result = barCodeRepository.searchForBarcode(code)
        result.productId?.let { productId ->
            return when (val product = productRepository.getProductDetail(productId)) {
                is DataResult.Success -> Navigation.Direction(
                    ProductNavigation.productDetail(
                        ProductParam(
                            id = product.data.productId.toString(),
                            name = product.data.name,
                            type = ProductParam.Type.Detail,
                        ),
                    ),
                )
                else -> null
            }
        }
        return result.url?.let { deepLinker.generateNavigation(it) }
    }
}
