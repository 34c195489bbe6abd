/*
 * Routes to the onboarding screen with the whole onboarding as one JSON string in a required path
 * segment. A caller may pass the string or an OnboardingDto, which is first encoded with
 * kotlinx.serialization. Either way, invoke stores it with the string nav type, argsFrom reads it
 * back, and Content passes the text on unparsed.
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
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.feature.onboarding.OnboardingScreen

/**
 * The JSON text, not a decoded object, is what travels in the route and in saved state.
 */
data class OnboardingNavArgs(
    val onboarding: String,
)

/**
 * The onboarding a page came with, as its JSON: [OnboardingScreen]. Opened when the
 * OnboardingController asks for it.
 */
object OnboardingDestination : TypedDestinationSpec<OnboardingNavArgs> {

    override fun invoke(navArgs: OnboardingNavArgs): Direction = with(navArgs) {
        invoke(onboarding)
    }

    operator fun invoke(
        onboarding: String,
    ): Direction = Direction("$baseRoute/${stringNavType.serializeValue("onboarding", onboarding)}")

    /**
     * Encodes with OnboardingDto's own serializer and then takes the string path, so both
     * overloads yield the same route for the same content.
     */
    operator fun invoke(onboarding: OnboardingDto): Direction = invoke(Json.encodeToString(OnboardingDto.serializer(), onboarding))

    override val baseRoute = "onboarding_screen"

    /**
     * The onboarding is a path segment, so the route has no match without it.
     */
    override val route = "$baseRoute/{onboarding}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("onboarding") {
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<OnboardingNavArgs>.Content() {
        val (onboarding) = navArgs
        OnboardingScreen(
            navigator = destinationsNavigator,
            onboarding = onboarding,
        )
    }

    /**
     * No fallback: a missing onboarding throws.
     */
    override fun argsFrom(bundle: Bundle?): OnboardingNavArgs = OnboardingNavArgs(
        onboarding = stringNavType.safeGet(bundle, "onboarding")
            ?: throw RuntimeException("'onboarding' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): OnboardingNavArgs = OnboardingNavArgs(
        onboarding = stringNavType.get(savedStateHandle, "onboarding")
            ?: throw RuntimeException("'onboarding' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "OnboardingDestination"
}
