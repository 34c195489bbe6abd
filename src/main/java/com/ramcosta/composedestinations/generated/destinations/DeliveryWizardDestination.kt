/*
 * Opens the delivery wizard for one address. It takes a required string id in the path and an
 * optional Int analytics resource id, analytic, in the query. invoke serializes both values, and
 * the navArgument list tells the navigation library how to decode them and which default to use
 * for analytic. Content passes them to the screen, and argsFrom reads them from a Bundle or a
 * SavedStateHandle. The default R.string.analytics_screen_delivery_wizard appears in three places
 * that must match.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.address.DeliveryWizardScreen

/**
 * id has no default, so every caller supplies it; analytic may be left out.
 */
data class DeliveryWizardNavArgs(
    val id: String,
    val analytic: Int = R.string.analytics_screen_delivery_wizard,
)

/**
 * The doorstep delivery wizard for one delivery address: [DeliveryWizardScreen].
 */
object DeliveryWizardDestination : TypedDestinationSpec<DeliveryWizardNavArgs> {

    override fun invoke(navArgs: DeliveryWizardNavArgs): Direction = with(navArgs) {
        invoke(id, analytic)
    }

    operator fun invoke(
        id: String,
        analytic: Int = R.string.analytics_screen_delivery_wizard,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("id", id)}?analytic=${intNavType.serializeValue(analytic)}",
    )

    override val baseRoute = "delivery_wizard_screen"

    override val route = "$baseRoute/{id}?analytic={analytic}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("id") {
                type = stringNavType
            },
            navArgument("analytic") {
                type = intNavType
                // This is what the screen receives when a route lacks the analytic query
                // parameter.
                defaultValue = R.string.analytics_screen_delivery_wizard
            },
        )

    @Composable
    override fun DestinationScope<DeliveryWizardNavArgs>.Content() {
        val (id, analytic) = navArgs
        DeliveryWizardScreen(
            id = id,
            destinationsNavigator = destinationsNavigator,
            analytic = analytic,
        )
    }

    /**
     * A missing id throws because it is mandatory. A missing analytic also throws rather than
     * taking the default, so both overloads depend on the arguments already holding a value.
     */
    override fun argsFrom(bundle: Bundle?): DeliveryWizardNavArgs = DeliveryWizardNavArgs(
        id = stringNavType.safeGet(bundle, "id")
            ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
        analytic = intNavType.safeGet(bundle, "analytic")
            ?: throw RuntimeException("'analytic' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): DeliveryWizardNavArgs = DeliveryWizardNavArgs(
        id = stringNavType.get(savedStateHandle, "id")
            ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
        analytic = intNavType.get(savedStateHandle, "analytic")
            ?: throw RuntimeException("'analytic' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "DeliveryWizardDestination"
}
