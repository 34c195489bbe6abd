/*
 * Loads the checkout recommendations into a state flow and joins them with the cart state. Each
 * product row is rebuilt with the current cart quantities whenever either changes.
 * registerUseCase, and retry through its default, fetches them again. continueToCheckout hands
 * over to the cart validation.
 */
package no.norsatix.tienda.data.usecase.checkout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.checkout.CheckoutRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.data.usecase.cart.ValidationUseCase
import no.norsatix.tienda.feature.cart.model.ValidationResult

/**
 * The products recommended before checkout, as rows with what the cart holds of each, and the way
 * on to checkout.
 */
class CheckoutRecommendationsUseCase(
    private val checkoutRepository: CheckoutRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val validationUseCase: ValidationUseCase,
) : BaseUseCase<List<GenericListItem>> {

    /**
     * The raw recommendation answer, starting as Loading.
     */
    private val recommendations = MutableStateFlow<DataResult<List<ProductDto>>>(DataResult.Loading)

    /**
     * A cold combine: nothing is emitted until both the recommendations and the cart state have a
     * value, and each collector runs its own mapping.
     */
    override val outputFlow: Flow<DataResult<List<GenericListItem>>> =
        combine(recommendations, cartService.cartState) { result, cartState ->
            when (result) {
                is DataResult.Success -> DataResult.Success(
                    result.data.map { product ->
                        with(ProductsListUiMapper) {
                            // A null cart quantity map becomes empty, so every row is mapped as
                            // not in the cart.
                            product.toProductUiItem(amountType = ProductAmountType.List, cartQuantity = cartState.currentCartQuantity.orEmpty())
                        }
                    },
                )
                is DataResult.Error -> result
                // Errors and Loading pass through untouched, so no cart change hides them.
                DataResult.Loading -> DataResult.Loading
            }
        }

    override suspend fun registerUseCase() {
        // Loading first, so a retry shows loading and an answer equal to the last is still
        // emitted.
        recommendations.value = DataResult.Loading
        recommendations.value = checkoutRepository.getRecommendations()
    }

    /** Validates the cart again (recommendations may have changed it) on the way to checkout. */
    suspend fun continueToCheckout(): ValidationResult = validationUseCase.validateCheckout()
}
