/*
 * Defines the receipt destination, which carries a whole RecurringSlotReservationReceiptDto as one
 * path segment. invoke encodes the DTO to JSON with kotlinx.serialization and then passes that
 * text through stringNavType. Navigation parses the segment as a plain string, and both argsFrom
 * overloads hand that string to decode to rebuild the object. Encoding and decoding use the same
 * default Json instance and the DTO's serializer(), so the two sides stay symmetric.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import kotlinx.serialization.json.Json
import no.norsatix.tienda.api.model.slotReservation.RecurringSlotReservationReceiptDto
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotReceiptScreen

data class RecurringSlotReceiptNavArgs(
    val receipt: RecurringSlotReservationReceiptDto,
)

/**
 * The receipt of a recurring delivery just reserved: [RecurringSlotReceiptScreen]. The receipt travels in the route as JSON.
 */
object RecurringSlotReceiptDestination : TypedDestinationSpec<RecurringSlotReceiptNavArgs> {

    /**
     * The navArgs form only unwraps receipt and defers to the operator below.
     */
    override fun invoke(navArgs: RecurringSlotReceiptNavArgs): Direction = invoke(navArgs.receipt)

    operator fun invoke(
        receipt: RecurringSlotReservationReceiptDto,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("receipt", Json.encodeToString(RecurringSlotReservationReceiptDto.serializer(), receipt))}",
    )

    override val baseRoute = "recurring_slot_receipt_screen"

    override val route = "$baseRoute/{receipt}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("receipt") {
                // Declared as a string because navigation only ever sees JSON text. Conversion to
                // the DTO happens in decode.
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<RecurringSlotReceiptNavArgs>.Content() {
        RecurringSlotReceiptScreen(
            receipt = navArgs.receipt,
            destinationsNavigator = destinationsNavigator,
        )
    }

    /**
     * A null string throws the mandatory-argument RuntimeException. Text that is not valid JSON
     * for the DTO makes Json.decodeFromString throw instead.
     */
    private fun decode(json: String?) = Json.decodeFromString(
        RecurringSlotReservationReceiptDto.serializer(),
        json ?: throw RuntimeException("'receipt' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(bundle: Bundle?): RecurringSlotReceiptNavArgs =
        RecurringSlotReceiptNavArgs(decode(stringNavType.safeGet(bundle, "receipt")))

    override fun argsFrom(savedStateHandle: SavedStateHandle): RecurringSlotReceiptNavArgs =
        RecurringSlotReceiptNavArgs(decode(stringNavType.get(savedStateHandle, "receipt")))

    override fun toString(): String = "RecurringSlotReceiptDestination"
}
