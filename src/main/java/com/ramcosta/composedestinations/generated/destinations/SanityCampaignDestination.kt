/*
 * Defines the campaign page destination, keyed by a single string slug in the path. invoke
 * serializes the slug into the route, and the declaration parses it back with stringNavType.
 * argsFrom rebuilds SanityCampaignNavArgs, and Content passes slug to SanityCampaignScreen with
 * the navigator.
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
import no.norsatix.tienda.feature.campaign.SanityCampaignScreen

data class SanityCampaignNavArgs(
    val slug: String,
)

/**
 * A content-managed campaign page by its slug: [SanityCampaignScreen].
 */
object SanityCampaignDestination : TypedDestinationSpec<SanityCampaignNavArgs> {

    override fun invoke(navArgs: SanityCampaignNavArgs): Direction = with(navArgs) {
        invoke(slug)
    }

    /**
     * For example, invoke("spring") gives "sanity_campaign_screen/" followed by stringNavType's
     * encoding of "spring". The serializer also receives the argument name "slug".
     */
    operator fun invoke(
        slug: String,
    ): Direction = Direction("$baseRoute/${stringNavType.serializeValue("slug", slug)}")

    override val baseRoute = "sanity_campaign_screen"

    /**
     * The placeholder name must equal the navArgument name and the key that argsFrom reads.
     */
    override val route = "$baseRoute/{slug}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("slug") {
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<SanityCampaignNavArgs>.Content() {
        val (slug) = navArgs
        SanityCampaignScreen(
            slug = slug,
            destinationsNavigator = destinationsNavigator,
        )
    }

    /**
     * slug has no default, so a null bundle or a missing key throws instead of opening a page
     * without a campaign.
     */
    override fun argsFrom(bundle: Bundle?): SanityCampaignNavArgs = SanityCampaignNavArgs(
        slug = stringNavType.safeGet(bundle, "slug")
            ?: throw RuntimeException("'slug' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): SanityCampaignNavArgs = SanityCampaignNavArgs(
        slug = stringNavType.get(savedStateHandle, "slug")
            ?: throw RuntimeException("'slug' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "SanityCampaignDestination"
}
