/*
 * Describes a campaign page reached by id. The id is a required path segment rather than a query
 * value, so no route without it matches. invoke writes the id into the path, arguments declares it
 * as a string with no default, argsFrom reads it back, and Content passes it to CampaignScreen.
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
import no.norsatix.tienda.feature.campaign.CampaignScreen

/**
 * Has no default, so every caller must supply an id.
 */
data class CampaignNavArgs(
    val campaignId: String,
)

/**
 * A campaign page by its id: [CampaignScreen].
 */
object CampaignDestination : TypedDestinationSpec<CampaignNavArgs> {

    override fun invoke(navArgs: CampaignNavArgs): Direction = with(navArgs) {
        invoke(campaignId)
    }

    /**
     * stringNavType receives the argument name as well as the value when turning it into route
     * text; for a plain id such as abc the direction is campaign_screen/abc.
     */
    operator fun invoke(
        campaignId: String,
    ): Direction = Direction("$baseRoute/${stringNavType.serializeValue("campaignId", campaignId)}")

    override val baseRoute = "campaign_screen"

    override val route = "$baseRoute/{campaignId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("campaignId") {
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<CampaignNavArgs>.Content() {
        val (campaignId) = navArgs
        CampaignScreen(
            campaignId = campaignId,
            destinationsNavigator = destinationsNavigator,
        )
    }

    /**
     * A missing id throws in both overloads, since there is no default to use.
     */
    override fun argsFrom(bundle: Bundle?): CampaignNavArgs = CampaignNavArgs(
        campaignId = stringNavType.safeGet(bundle, "campaignId")
            ?: throw RuntimeException("'campaignId' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): CampaignNavArgs = CampaignNavArgs(
        campaignId = stringNavType.get(savedStateHandle, "campaignId")
            ?: throw RuntimeException("'campaignId' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "CampaignDestination"
}
