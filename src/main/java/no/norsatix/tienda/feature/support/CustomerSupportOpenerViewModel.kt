package no.norsatix.tienda.feature.support

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.support.CustomerSupportConfigUseCase

/**
 * Backs the screen that opens the customer support chat, with the chat's settings from [cscuc].
 */
class CustomerSupportOpenerViewModel(
    private val cscuc: CustomerSupportConfigUseCase,
) : ViewModel()
