package no.norsatix.tienda.feature.debug.design.feature.complaint

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsViewModel

/**
 * Debug preview of the complaint image upload. It works on the complaint-reasons view model that
 * Koin builds for no items and order "0".
 */
class ComplaintImagePreviewViewModel(
    private val selectComplaintReasonsViewModel: SelectComplaintReasonsViewModel,
) : ViewModel()
