/*
 * Lays out one step of a multi-step flow as a full-height column: a close bar on top, the step's
 * content in the free middle, and an optional finishing button below it. The view holds no
 * navigation of its own; it only passes on the bar's close and the button's click to the lambdas
 * it is given.
 */
package no.norsatix.tienda.feature.recurringSlotReservation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A step of a flow: a bar whose close is [dismissClick] (by default a step back through
 * [destinationsNavigator]), [topComponent] in the space left, and, once [isFlowFinished], the
 * button [flowFinishedTitle] that ends the flow through [closeButtonClick].
 */
@Composable
fun FlowView(
    flowFinishedTitle: String,
    closeButtonClick: () -> Unit,
    destinationsNavigator: DestinationsNavigator,
    isFlowFinished: Boolean = false,
    backgroundColor: Color = TiendaTheme.semanticColors.background.primary,
    dismissClick: () -> Unit = { destinationsNavigator.popBackStack() },
    topComponent: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
        TiendaToolBarWithBackButton(
            onBackPressed = dismissClick,
            backgroundColor = backgroundColor,
            iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
        )
        // Weight 1 gives the content all the height that the bar and the button leave, so the
        // button stays at the bottom of the screen whatever the content's size.
        Box(modifier = Modifier.weight(1f)) { topComponent() }
        // While the flow is unfinished, no button is laid out at all, and the content's box takes
        // that height too.
        if (isFlowFinished) {
            KButton(
                onClick = closeButtonClick,
                text = flowFinishedTitle,
                modifier = Modifier.fillMaxWidth().padding(Spacing.large),
            )
        }
    }
}
