/*
 * Opens the importer for one ListMode, carried as a required path segment, and gives the screen a
 * back navigator that returns a Boolean to whoever opened it. invoke serializes the mode with the
 * enum nav type, the arguments list decodes it with the same instance, and argsFrom reads it back
 * or throws.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.ListToDinnerImporterScreen

/**
 * Holds no default, so every caller must pick a mode.
 */
data class ListToDinnerImporterNavArgs(
    val listMode: ListMode,
)

/**
 * Shared by invoke, arguments and both argsFrom so that writing and reading the enum agree;
 * replacing it in only one place would break the round trip.
 */
private val importerListModeNavType = DestinationsEnumNavType(ListMode::class.java)

/**
 * The importer that turns shop lists into dinners: [ListToDinnerImporterScreen], opened from the
 * lists of one [ListMode]. It hands back whether the caller should reload.
 */
object ListToDinnerImporterDestination : TypedDestinationSpec<ListToDinnerImporterNavArgs> {

    override fun invoke(navArgs: ListToDinnerImporterNavArgs): Direction = invoke(navArgs.listMode)

    operator fun invoke(listMode: ListMode): Direction =
        Direction("$baseRoute/${importerListModeNavType.serializeValue(listMode)}")

    override val baseRoute = "list_to_dinner_importer_screen"

    /**
     * The mode is a path segment, so a route without it does not match this destination.
     */
    override val route = "$baseRoute/{listMode}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("listMode") {
                type = importerListModeNavType
            },
        )

    @Composable
    override fun DestinationScope<ListToDinnerImporterNavArgs>.Content() {
        // resultBackNavigator sends its Boolean with booleanNavType; the receiving side must
        // decode it with that same type.
        ListToDinnerImporterScreen(
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            listMode = navArgs.listMode,
        )
    }

    /**
     * No fallback: a missing mode throws.
     */
    override fun argsFrom(bundle: Bundle?): ListToDinnerImporterNavArgs = ListToDinnerImporterNavArgs(
        listMode = importerListModeNavType.safeGet(bundle, "listMode")
            ?: throw RuntimeException("'listMode' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): ListToDinnerImporterNavArgs = ListToDinnerImporterNavArgs(
        listMode = importerListModeNavType.get(savedStateHandle, "listMode")
            ?: throw RuntimeException("'listMode' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "ListToDinnerImporterDestination"
}
