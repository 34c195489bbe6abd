package no.norsatix.tienda.data.model.event

import no.norsatix.tienda.api.model.delivery.AdditionalInfoDto

/**
 * A change to the user's delivery addresses, sent to the address repository.
 */
sealed interface AddressEvent {

    /** Adds the address [id] picked in the address search. */
    data class NewAddress(
        val id: String,
        val displayName: String,
        val instruction: String,
        val isDefault: Boolean,
        val additionalInfo: AdditionalInfoDto?,
    ) : AddressEvent

    /** Changes the saved address [oldId]; a null [id] keeps the address and changes only its details. */
    data class ChangeAddress(
        val oldId: String,
        val id: String?,
        val displayName: String,
        val instruction: String,
        val additionalInfo: AdditionalInfoDto?,
    ) : AddressEvent

    /** Deletes the saved address [id]. */
    data class DeleteAddress(val id: String) : AddressEvent

    /**
     * Doorstep delivery of the saved address [id]: the wizard finished with [instruction] (when
     * given), and whether it is wanted.
     */
    data class Doorstep(val id: String, val isEnabled: Boolean, val instruction: String? = null) : AddressEvent

    /** Makes the saved address [id] the primary one, which deliveries go to. */
    data class Primary(val id: String) : AddressEvent
}
