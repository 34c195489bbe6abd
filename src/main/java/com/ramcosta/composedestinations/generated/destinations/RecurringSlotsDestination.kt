/*
 * Defines the recurring slot picker destination, with one Boolean argument, change, sent as a
 * query parameter. invoke writes it into the route, the declaration parses it with booleanNavType,
 * and argsFrom rebuilds RecurringSlotsNavArgs. Content then passes change to
 * RecurringSlotPickerScreen with the navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.slotpicker.RecurringSlotPickerScreen

/**
 * change has no default, so every call to invoke must pass it explicitly.
 */
data class RecurringSlotsNavArgs(
    val change: Boolean,
)

/**
 * The recurring delivery slots: [RecurringSlotPickerScreen]. change is true when an existing recurring slot is being changed.
 */
object RecurringSlotsDestination : TypedDestinationSpec<RecurringSlotsNavArgs> {

    override fun invoke(navArgs: RecurringSlotsNavArgs): Direction = with(navArgs) {
        invoke(change)
    }

    /**
     * For example, invoke(false) gives "recurring_slot_picker_screen?change=" followed by
     * booleanNavType's text for false.
     */
    operator fun invoke(
        change: Boolean,
    ): Direction = Direction("$baseRoute?change=${booleanNavType.serializeValue(change)}")

    override val baseRoute = "recurring_slot_picker_screen"

    override val route = "$baseRoute?change={change}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("change") {
                // No defaultValue is set, unlike the optional query arguments of the other
                // destinations here. Nothing fills change when the query lacks it.
                type = booleanNavType
            },
        )

    @Composable
    override fun DestinationScope<RecurringSlotsNavArgs>.Content() {
        val (change) = navArgs
        RecurringSlotPickerScreen(
            change = change,
            navigator = destinationsNavigator,
        )
    }

    /**
     * If change did not arrive, both overloads throw, since neither the data class nor the
     * declaration supplies a fallback.
     */
    override fun argsFrom(bundle: Bundle?): RecurringSlotsNavArgs = RecurringSlotsNavArgs(
        change = booleanNavType.safeGet(bundle, "change")
            ?: throw RuntimeException("'change' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RecurringSlotsNavArgs = RecurringSlotsNavArgs(
        change = booleanNavType.get(savedStateHandle, "change")
            ?: throw RuntimeException("'change' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "RecurringSlotsDestination"
}
