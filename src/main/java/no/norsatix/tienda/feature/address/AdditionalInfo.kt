/*
 * Draws the address form's delivery-details controls and the doorstep delivery card. Neither
 * composable changes the detail itself: each tap or keystroke builds a copy of the given detail
 * with one field changed and sends it up, so the shown values change only when the caller passes
 * the new detail back. The one exception is the floor text, which is held locally so the field can
 * show text that is not yet a number.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryAvailable
import no.norsatix.tienda.api.model.delivery.AccessMethod
import no.norsatix.tienda.api.model.delivery.BuildingType

/**
 * The address's delivery details: building type, floor, how to get in, door code and the name on the
 * entry phone. Each change is sent as [ItemClicked] with the whole updated detail; once
 * [errorTextEnabled] is set (a save was tried), empty fields are marked.
 */
@Composable
fun AdditionalInfo(
    info: AdditionalInfoDetail,
    errorTextEnabled: Boolean,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Wraps each new detail in ItemClicked, which DeliveryAddressViewModel.onEvent casts back to
    // AdditionalInfoDetail and passes to the use case's updateAdditionalInfo.
    fun send(detail: AdditionalInfoDetail) = onEvent(ItemClicked(detail))
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.spaceS)) {
        // There is one radio row per BuildingType constant, labelled with the constant's name as
        // written. Tapping a row sends a copy even when that type is already selected.
        BuildingType.entries.forEach { type ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = info.buildingType == type, onClick = { send(info.copy(buildingType = type)) })
                Text(type.name)
            }
        }
        // Keyed on info.floor, so a new floor from the caller resets the text. For example, typing
        // "012" sends floor 12; when the caller passes back floor 12, the key changes and the text
        // becomes "12".
        val floorText = remember(info.floor) { mutableStateOf(info.floor.toString()) }
        // Only text that parses as an Int is sent. Clearing the field shows it empty but sends
        // nothing, so the detail keeps its last floor. Text like "1a" is ignored and the field
        // keeps its previous text. "-5" parses and is sent as -5.
        OutlinedTextField(
            value = floorText.value,
            onValueChange = { text ->
                if (text.isEmpty()) floorText.value = text
                text.toIntOrNull()?.let {
                    floorText.value = text
                    send(info.copy(floor = it))
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        // Works the same way as the building type rows, one row per AccessMethod constant.
        AccessMethod.entries.forEach { method ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = info.accessMethod == method, onClick = { send(info.copy(accessMethod = method)) })
                Text(method.name)
            }
        }
        // Blank means empty or whitespace only. The error shows only after errorTextEnabled is
        // set, so an untouched form shows no error.
        OutlinedTextField(
            value = info.doorCode,
            onValueChange = { send(info.copy(doorCode = it)) },
            isError = errorTextEnabled && info.doorCode.isBlank(),
            modifier = Modifier.fillMaxWidth(),
        )
        // Follows the same rule as the door code: every keystroke sends a copy, and the error
        // shows only when the field is blank and errorTextEnabled is set.
        OutlinedTextField(
            value = info.entryPhoneName,
            onValueChange = { send(info.copy(entryPhoneName = it)) },
            isError = errorTextEnabled && info.entryPhoneName.isBlank(),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** Tells that doorstep delivery is offered at the address, with the button that sets it up. */
@Composable
fun DoorstepDeliveryAvailableCompose(
    item: DoorstepDeliveryAvailable,
    onNavigate: (no.norsatix.tienda.app.navigation.model.Navigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The button hands item.button.action to onNavigate unchanged; this card keeps no state.
    Card(modifier) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.spaceS)) {
            Text(item.title)
            Text(item.description)
            Button(onClick = { onNavigate(item.button.action) }) { Text(item.button.title) }
        }
    }
}
