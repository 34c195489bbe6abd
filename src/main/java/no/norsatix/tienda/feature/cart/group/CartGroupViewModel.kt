package no.norsatix.tienda.feature.cart.group

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.data.repository.cart.CartService

/** Naming a group of products in the cart. */
class CartGroupViewModel(
    private val cartService: CartService,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel()
