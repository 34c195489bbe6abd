/*
 * Describes the destination for the slot picker's onboarding sheet. Its BottomSheetType argument
 * travels as the enum name in the path, and its isTest flag is an optional query parameter. invoke
 * writes type.name with stringNavType, and argsFrom turns the stored string back into the enum
 * with BottomSheetType.valueOf. Content hands both values and the navigator to
 * SlotPickerOnboardingBottomSheet.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingBottomSheet

/**
 * isTest defaults to false here, in invoke and in arguments.
 */
data class SlotPickerOnboardingNavArgs(
    val type: BottomSheetType,
    val isTest: Boolean = false,
)

/**
 * The slot picker's onboarding or how-to-order sheet: [SlotPickerOnboardingBottomSheet]. isTest
 * shows the built-in sample content instead of the server's.
 */
object SlotPickerOnboardingDestination : TypedDestinationSpec<SlotPickerOnboardingNavArgs> {

    override fun invoke(navArgs: SlotPickerOnboardingNavArgs): Direction = with(navArgs) {
        invoke(type, isTest)
    }

    /**
     * Example: with isTest left at false, this builds
     * "slot_picker_onboarding_bottom_sheet/<type.name>?isTest=" followed by the serialized false.
     */
    operator fun invoke(
        type: BottomSheetType,
        isTest: Boolean = false,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("type", type.name)}?isTest=${booleanNavType.serializeValue(isTest)}",
    )

    override val baseRoute = "slot_picker_onboarding_bottom_sheet"

    override val route = "$baseRoute/{type}?isTest={isTest}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("type") {
                // The type is declared as a plain string, not an enum nav type, so the graph
                // stores only the name. The enum is rebuilt only in argsFrom.
                type = stringNavType
            },
            navArgument("isTest") {
                type = booleanNavType
                defaultValue = false
            },
        )

    @Composable
    override fun DestinationScope<SlotPickerOnboardingNavArgs>.Content() {
        val (type, isTest) = navArgs
        SlotPickerOnboardingBottomSheet(
            type = type,
            isTest = isTest,
            navigator = destinationsNavigator,
        )
    }

    /**
     * valueOf throws IllegalArgumentException when the stored name matches no BottomSheetType
     * constant. Renaming a constant therefore breaks any route that carries the old name.
     */
    override fun argsFrom(bundle: Bundle?): SlotPickerOnboardingNavArgs = SlotPickerOnboardingNavArgs(
        type = BottomSheetType.valueOf(
            stringNavType.safeGet(bundle, "type") ?: throw RuntimeException("'type' argument is mandatory, but was not present!"),
        ),
        isTest = booleanNavType.safeGet(bundle, "isTest")
            ?: throw RuntimeException("'isTest' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Decodes the same way from a SavedStateHandle. The string is checked for null before valueOf
     * runs.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SlotPickerOnboardingNavArgs = SlotPickerOnboardingNavArgs(
        type = BottomSheetType.valueOf(
            stringNavType.get(savedStateHandle, "type") ?: throw RuntimeException("'type' argument is mandatory, but was not present!"),
        ),
        isTest = booleanNavType.get(savedStateHandle, "isTest")
            ?: throw RuntimeException("'isTest' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "SlotPickerOnboardingDestination"
}
