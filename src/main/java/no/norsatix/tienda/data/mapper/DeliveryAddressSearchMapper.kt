/*
 * Builds the UI models for the add/edit delivery address form and maps address search results.
 * Three input builders (address query, name, instructions) each set a fixed id and their label and
 * hint strings, and `getDeliveryAddressSearchUi` combines them into one form model.
 * `addressSaveButton` fires the `SaveAddress` event. `toModel` formats a search hit and decides
 * whether it should take focus.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R.string
import no.norsatix.tienda.api.model.user.AddressDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi
import no.norsatix.tienda.feature.address.viewmodel.SaveAddress
import no.norsatix.tienda.feature.authentication.model.AddressSearch

/**
 * `hasAnyInput` follows the text, so a blank description such as "  " counts as no input.
 */
fun addressDescriptionInput(
    description: String,
    resourceHelper: ResourceHelper
) = TiendaInput(
    id = "desc",
    value = description,
    label = resourceHelper.getString(string.delivery_detail_instructions_title),
    hint = resourceHelper.getString(string.delivery_detail_instructions_helper),
    clearFocusOnEnter = true,
    inputType = TiendaInputType.Default(allCaps = true),
    isPassword = false,
    hasAnyInput = description.isNotBlank()
)

/**
 * No `inputType` is passed, so `TiendaInput`'s default applies, unlike the all-caps description
 * field.
 */
fun addressNameInput(
    name: String,
    resourceHelper: ResourceHelper
) = TiendaInput(
    id = "name",
    value = name,
    label = resourceHelper.getString(string.delivery_detail_address_name_title),
    hint = resourceHelper.getString(string.delivery_detail_address_name_helper),
    clearFocusOnEnter = true,
    isPassword = false,
    hasAnyInput = name.isNotBlank()
)

/**
 * The button raises an event instead of navigating, so whoever handles `SaveAddress` performs the
 * save.
 */
fun addressSaveButton(
    resourceHelper: ResourceHelper
) = BlockItemUi.ButtonUi(
    button = BlockButtonUi.ActionButton(
        title = resourceHelper.getString(string.delivery_detail_button_save),
        action = Navigation.Action.Event(SaveAddress)
    )
)

/**
 * With its defaults the field starts empty, shows no error and requests accessibility focus.
 */
fun addressSearchInput(
    text: String = "",
    error: String? = null,
    requestAccessibilityFocus: Boolean = true,
    resourceHelper: ResourceHelper
) = TiendaInput(
    id = "query",
    label = resourceHelper.getString(string.delivery_detail_address_title),
    hint = resourceHelper.getString(string.delivery_detail_address_helper),
    value = text,
    error = error,
    inputType = TiendaInputType.Address(false),
    clearFocusOnEnter = true,
    isPassword = false,
    requestAccessibilityFocus = requestAccessibilityFocus
)

/**
 * Only the address text is prefilled, and name and description default to empty. The search field
 * keeps its default accessibility focus request.
 */
fun getDeliveryAddressSearchUi(
    address: String,
    name: String = "",
    description: String = "",
    resourceHelper: ResourceHelper
) = DeliveryAddressSearchUi(
    addressInput = addressSearchInput(resourceHelper = resourceHelper, text = address),
    addressNameInput = addressNameInput(name, resourceHelper),
    addressDescriptionInput = addressDescriptionInput(description, resourceHelper)
)

/**
 * The zip/city part is uppercased: "Storgata 1" and "0155 oslo" give "Storgata 1, 0155 OSLO".
 * Focus is requested only if `requestFocus` is set and this string differs from `query`.
 * `isAlreadySelected` always starts false.
 */
fun AddressDto.toModel(requestFocus: Boolean, query: String) = AddressSearch(
    id = id,
    address = "$streetAndNumber, ${zipCodeAndCity.uppercase()}",
    streetAndNumber = streetAndNumber,
    isAlreadySelected = false,
    isEnabled = isAddressValid,
    shouldRequestFocusOnAppear = requestFocus && "$streetAndNumber, ${zipCodeAndCity.uppercase()}" != query
)
