/*
 * Turns delivery address data from the API into the app's address model, and turns the user's
 * address list into list items for display. `map` builds a `UserAddress` from resource strings and
 * the DTO's flags, and uses the private `address` helper to format the address line.
 * `toGenericList` takes those mapped addresses and puts a single tip item in place of an empty
 * list.
 */
package no.norsatix.tienda.data.mapper

import com.ramcosta.composedestinations.generated.destinations.AddressSearchDestination
import no.norsatix.tienda.R.string
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.api.model.delivery.map
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.feature.address.model.AddressType
import no.norsatix.tienda.feature.address.model.DoorStepState
import no.norsatix.tienda.feature.address.model.UserAddress
import se.mathem.mathem.R

/**
 * Nullable flags are compared with `== true`, so a null `isBoatDelivery` or `isPrimary` counts as
 * false. A null `customName` falls back to the default name string.
 */
fun DeliveryAddressDto.map(resourceHelper: ResourceHelper) = UserAddress(
    id = id,
    type = if (isBoatDelivery == true) AddressType.Archipelago else AddressType.Regular,
    title = customName ?: resourceHelper.getString(string.delivery_address_name_default),
    address = address(),
    description = instructions,
    descriptionTitle = resourceHelper.getString(string.delivery_instructions_header),
    isPrimary = isPrimary == true,
    additionalInfo = additionalInfo?.map(),
    doorStepTitle = resourceHelper.getString(string.delivery_doorstep_wizard_card_title),
    doorStepSetUpButton = resourceHelper.getString(string.delivery_doorstep_wizard_card_description),
    doorStepInstructionsHelper = if (instructions.isNullOrBlank()) {
        // The hint only appears when there are no usable instructions: null, "" and "   " all show
        // the alert message.
        resourceHelper.getString(string.delivery_instructions_alert_message)
    } else {
        null
    },
    editTitleText = resourceHelper.getString(string.delivery_detail_navigation_title_edit),
    deleteAddressAlertText = resourceHelper.getString(string.delivery_confirm_delete_alert_title),
    doorStepState = when {
        // The `when` branches are checked top down and the first match wins. When
        // `BuildHelper.isMathem()` is true, non-boat addresses get `InstructionsOnly` whatever
        // their unattended-delivery flags say. Boat addresses (`isBoatDelivery == true`) fall
        // through to the checks below.
        BuildHelper.isMathem() && isBoatDelivery != true -> DoorStepState.InstructionsOnly
        // `Confirmed` needs both available and set up, and it carries whether unattended delivery
        // is currently enabled.
        isUnattendedDeliveryAvailable && isUnattendedDeliverySetUp -> DoorStepState.Confirmed(
            isUnattendedDeliveryEnabled
        )

        // Available but not yet set up, so the state offers a button to start the setup wizard.
        isUnattendedDeliveryAvailable -> DoorStepState.Available(
            buttonTitle = resourceHelper.getString(string.doorstep_delivery_wizard_step_1_next_button)
        )

        else -> DoorStepState.NotSupported
    },
)

/**
 * For example, "Storgata 1", "0155" and "Oslo" give "Storgata 1, 0155 Oslo".
 */
private fun DeliveryAddressDto.address() = "$streetAndNumber, $zipCode $city"

/**
 * A non-empty list is returned unchanged. An empty one becomes a single tip item with id "new",
 * whose button navigates to `AddressSearchDestination`.
 */
fun List<UserAddress>.toGenericList(resourceHelper: ResourceHelper): List<GenericListItem> = this.takeIf { it.isNotEmpty() } ?: listOf(
    BlockItemUi.TipItemUi(
        id = "new",
        title = resourceHelper.getString(string.delivery_empty_view_tip_title),
        description = resourceHelper.getString(string.delivery_empty_view_tip_message),
        image = BlockImageUi.HasImage(ImageUi.VectorResource(R.drawable.ic_house_rounded_outline)),
        button = BlockButtonUi.ActionButton(
            resourceHelper.getString(string.delivery_empty_view_tip_button),
            Navigation.Direction(AddressSearchDestination)
        )
    )
)
