package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.complaints.ComplaintUseCase

/** Last complaint step: choosing how the complaint is refunded. */
class SelectRefundOptionsViewModel(
    private val cuc: ComplaintUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
