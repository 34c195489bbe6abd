/*
 * Reads the cart once it has loaded, logs a begin-checkout analytics event when a cart exists, and
 * then asks the cart service to validate it. The validity flag, the first validation error and two
 * navigation targets are returned together in one ValidationResult. The method does not navigate
 * itself, so the caller picks the target.
 */
package no.norsatix.tienda.data.usecase.cart

import com.ramcosta.composedestinations.generated.destinations.UnavailableProductsDestination
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import kotlinx.coroutines.flow.first
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.BeginCheckoutEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.cart.model.ValidationResult

class ValidationUseCase(
    private val cartRepository: CartService,
    private val configurationRepository: ConfigurationRepository,
    private val analyticsHelper: AnalyticsHelper,
    private val resourceHelper: ResourceHelper,
) {

    suspend fun validateCheckout(): ValidationResult {
        // Suspends until a cart state with isLoading false arrives, so the analytics event below
        // uses loaded totals rather than an in-progress state.
        val cartAddress = cartRepository.cartState.first { !it.isLoading }

        // The event is skipped when there is no current cart, but validation still runs.
        cartAddress.currentCart?.let {
            analyticsHelper.track(
                BeginCheckoutEvent(
                    it.totalGrossAmount,
                    it.currencyCode,
                    it.quantityCount,
                ),
            )
        }

        val validation = cartRepository.validateCart()
        val isValid = validation.isValid
        // Only the first error is kept; it is null when the error list is null or empty.
        val cartValidationErrorUi = validation.cartValidationError?.firstOrNull()
        // The checkout web view URL is built from configuration with a fixed path, even when the
        // cart is invalid.
        val loginDirection = Navigation.Direction(
            WebViewDestination(
                WebViewParam(
                    configurationRepository.getWebViewUrl(
                        "/api/v1/r/checkout/start/",
                    ),
                    resourceHelper.getString(
                        no.norsatix.tienda.R.string.cart_order,
                    ),
                ),
                R.string.analytics_screen_webview,
            ),
        )

        val unavailableProductsDirection = Navigation.Direction(
            UnavailableProductsDestination(R.string.analytics_screen_unavailable_products),
        )

        // Both directions are returned every time, and the caller chooses between them using
        // isValid and the error.
        return ValidationResult(
            isValid,
            cartValidationErrorUi,
            loginDirection,
            unavailableProductsDirection,
        )
    }
}
