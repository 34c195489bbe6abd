package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import org.koin.compose.koinInject

/**
 * The feature components gallery's In-App Review row: asks [InAppReviewUtil] for the review prompt
 * (its own dialog, over the app) and goes back to the gallery.
 */
object InAppReviewDestination : DirectionDestinationSpec {

    override val baseRoute = "in_app_review"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val activity = LocalContext.current.findActivity()
        val inAppReviewUtil: InAppReviewUtil = koinInject()
        LaunchedEffect(Unit) {
            inAppReviewUtil.showInAppReviewDialog(activity)
            destinationsNavigator.popBackStack()
        }
    }

    override fun toString(): String = "InAppReviewDestination"
}
