/*
 * Maps the language picker to an optional isOnboarding query flag. invoke writes the flag into the
 * route, the navigation layer reads it back through the arguments list, and argsFrom rebuilds
 * LanguagePickerNavArgs for Content, using false wherever the flag is left out.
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
import no.norsatix.tienda.feature.configuration.LanguagePickerScreen

data class LanguagePickerNavArgs(
    val isOnboarding: Boolean = false,
)

/**
 * The language picker: [LanguagePickerScreen]. No link opens it; its route is `language_picker_screen`.
 */
object LanguagePickerDestination : TypedDestinationSpec<LanguagePickerNavArgs> {

    /**
     * Delegates to the single-value invoke so both entry points build the route the same way.
     */
    override fun invoke(navArgs: LanguagePickerNavArgs): Direction = with(navArgs) {
        invoke(isOnboarding)
    }

    operator fun invoke(
        isOnboarding: Boolean = false,
    ): Direction = Direction("$baseRoute?isOnboarding=${booleanNavType.serializeValue(isOnboarding)}")

    override val baseRoute = "language_picker_screen"

    /**
     * The flag is a query parameter, so the bare base route still matches and takes the default
     * below.
     */
    override val route = "$baseRoute?isOnboarding={isOnboarding}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isOnboarding") {
                type = booleanNavType
                // Must match the default in LanguagePickerNavArgs, invoke and both argsFrom
                // fallbacks.
                defaultValue = false
            },
        )

    @Composable
    override fun DestinationScope<LanguagePickerNavArgs>.Content() {
        // Destructures by position, so a field added ahead of isOnboarding would shift this
        // binding.
        val (isOnboarding) = navArgs
        LanguagePickerScreen(
            navigator = destinationsNavigator,
            isOnboarding = isOnboarding,
        )
    }

    /**
     * A missing flag becomes false instead of throwing.
     */
    override fun argsFrom(bundle: Bundle?): LanguagePickerNavArgs = LanguagePickerNavArgs(
        isOnboarding = booleanNavType.safeGet(bundle, "isOnboarding") ?: false,
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): LanguagePickerNavArgs = LanguagePickerNavArgs(
        isOnboarding = booleanNavType.get(savedStateHandle, "isOnboarding") ?: false,
    )

    override fun toString(): String = "LanguagePickerDestination"
}
