/*
 * Loads the bottle deposit receipts and maps them into the page model through the resource helper.
 * It also sends a use or donate action on one receipt and maps the answer the same way. After a
 * successful use, the cart is updated before the result returns.
 */
package no.norsatix.tienda.data.usecase.bottledeposits

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.mapToDataModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.bottledeposits.BottleDepositsRepository
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositActions
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositDataModel

/**
 * The bottle deposits page.
 */
class BottleDepositsUseCase(
    private val bottleDepositsRepository: BottleDepositsRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
) {
    /**
     * The class keeps no state, so each call asks the repository again.
     */
    suspend fun getBottleDeposits(): DataResult<BottleDepositDataModel> =
        bottleDepositsRepository.getBottleDeposits().mapSuccess { it.mapToDataModel(resourceHelper) }

    /** Uses or donates a receipt; a receipt used changes what the next order costs, so the cart is read again. */
    suspend fun act(action: BottleDepositActions): DataResult<BottleDepositDataModel> {
        // Every action that is not a Use is sent as "donate".
        val result = bottleDepositsRepository.actOnBottleDeposit(
            action.id,
            if (action is BottleDepositActions.Use) "use" else "donate",
        )
        // A failed use or a donation leaves the cart alone. Only a successful use updates it, and
        // that happens before the answer is mapped.
        if (action is BottleDepositActions.Use && result is DataResult.Success) cartService.updateCart()
        return result.mapSuccess { it.mapToDataModel(resourceHelper) }
    }
}
