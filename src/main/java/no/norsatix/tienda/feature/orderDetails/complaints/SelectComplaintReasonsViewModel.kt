package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.complaints.ComplaintUseCase

/** Second complaint step: a reason, quantity and photo for each product picked in [itemsToRefundId]. */
class SelectComplaintReasonsViewModel(
    private val orderNumber: String,
    private val itemsToRefundId: List<String>,
    private val complaintUseCase: ComplaintUseCase,
    private val resourceHelper: ResourceHelper,
    private val imageLoader: ImageLoader,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
