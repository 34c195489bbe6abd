package no.norsatix.tienda.data.usecase.complaints

import no.norsatix.tienda.data.repository.complaints.ComplaintRepository

/**
 * Filing a complaint about an order. Registered as a single, so the complaint screens share it.
 */
class ComplaintUseCase(
    private val complaintRepository: ComplaintRepository,
)
