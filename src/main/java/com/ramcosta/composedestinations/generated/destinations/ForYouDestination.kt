/*
 * Registers the for-you tab under the fixed route "for_you_screen" with no arguments. It gives the
 * screen two Boolean result recipients: one for results sent back from ShopListEditDestination and
 * one for results from ShopListDetailDestination.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.foryou.ForYouScreen

/**
 * The for-you tab: [ForYouScreen]. It has no arguments, so the object is its own direction.
 */
object ForYouDestination : DirectionDestinationSpec {

    override val baseRoute = "for_you_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ForYouScreen(
            destinationsNavigator = destinationsNavigator,
            resultRecipientListModify = resultRecipient<ShopListEditDestination, Boolean>(booleanNavType),
            resultRecipientListDetail = resultRecipient<ShopListDetailDestination, Boolean>(booleanNavType),
        )
    }

    override fun toString(): String = "ForYouDestination"
}
