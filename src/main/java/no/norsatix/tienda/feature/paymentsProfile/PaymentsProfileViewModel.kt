package no.norsatix.tienda.feature.paymentsProfile

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.payment.PaymentsProfileUseCase

/** The saved payment cards. */
class PaymentsProfileViewModel(
    private val ppuc: PaymentsProfileUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
