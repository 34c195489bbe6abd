package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * One of the user's saved delivery addresses, as a row of the address list. description holds the
 * user's delivery instructions; doorStepInstructionsHelper is set only when there are none.
 */
data class UserAddress(
    val id: String,
    val type: AddressType,
    override val title: String,
    val address: String,
    val description: String?,
    val descriptionTitle: String,
    val isPrimary: Boolean,
    val additionalInfo: AdditionalInfo?,
    val doorStepTitle: String,
    val doorStepSetUpButton: String,
    val doorStepInstructionsHelper: String?,
    val editTitleText: String,
    val deleteAddressAlertText: String,
    val doorStepState: DoorStepState,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
