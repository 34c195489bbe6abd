package no.norsatix.tienda.feature.cart.coupon

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.helper.ResourceHelper

/** Adding a coupon code to the cart. */
class CouponViewModel(
    private val cuc: CouponUseCase,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel()
