package no.norsatix.tienda.data.usecase.bottledeposits

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.bottledeposits.BottleDepositsRepository
import no.norsatix.tienda.data.repository.cart.CartService

/**
 * The bottle deposits page.
 */
class BottleDepositsUseCase(
    private val bottleDepositsRepository: BottleDepositsRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
)
