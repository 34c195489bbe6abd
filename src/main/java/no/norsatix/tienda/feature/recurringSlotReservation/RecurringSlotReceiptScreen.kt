/*
 * Shows the confirmation screen after a recurring slot reservation: a checkmark badge that scales
 * in while rotating upright, a heading, each receipt line with its label and text, and an optional
 * disclaimer. RecurringSlotReceiptScreen owns the animation state and passes the current angle and
 * progress through FlowView's top component into RecurringSlotReceiptContent and then
 * CheckmarkBox. System back, the close button and the dismiss action all go through dismissFlow,
 * which asks the view model to refresh home before popping the flow off the back stack.
 */
package no.norsatix.tienda.feature.recurringSlotReservation

import android.view.animation.OvershootInterpolator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.belretec.messenger.support.FlowEntryDestination
import com.belretec.messenger.support.FlowFallbackDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.slotReservation.RecurringSlotReservationReceiptDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.Spacer
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.recurringSlotReservation.components.FlowView
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
public fun RecurringSlotReceiptScreen(
    receipt: RecurringSlotReservationReceiptDto,
    destinationsNavigator: DestinationsNavigator,
    viewModel: RecurringSlotReceiptViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    analyticsScreen: Int = R.string.analytics_screen_regular_deliveries_confirmation,
    isVisible: Boolean = true,
) {
    // Start angle in degrees; the launched effect reads it once to get its target of -22 + 22 = 0,
    // then keeps it in step with the animated value.
    var currentRotation by remember { mutableFloatStateOf(-22f) }
    // Normalised progress that CheckmarkBox uses as both scale and alpha: 0 at the start angle and
    // 1 once the checkmark is upright.
    var animationProgress by remember { mutableFloatStateOf(0f) }

    // Seeded from the start angle, so the first frames draw the checkmark tilted by -22 degrees
    // before the effect starts moving it.
    val rotation = remember { Animatable(currentRotation) }

    // Pops back to the start of the flow if it is on the back stack, otherwise to the fallback destination
    fun dismissFlow() {
        // Called before the pop, so the refresh is requested on every exit path.
        viewModel.refreshHome()
        destinationsNavigator.popBackStack(
            FlowEntryDestination.takeIf { destinationsNavigator.getBackStackEntry(it) != null }
                ?: FlowFallbackDestination,
            inclusive = true,
        )
    }

    // Keyed on Unit, so the entry animation runs once when the screen enters composition and
    // recompositions do not restart it.
    LaunchedEffect(Unit) {
        // For these 200 ms the progress stays at 0, so the badge is drawn at zero scale and fully
        // transparent.
        delay(timeMillis = 200)
        // Overshoot easing carries the angle past 0 and back, so the progress briefly exceeds 1
        // and the badge swells before settling. The tween uses its default duration.
        rotation.animateTo(
            targetValue = currentRotation + 22f,
            animationSpec = tween(
                easing = { OvershootInterpolator().getInterpolation(it) },
            ),
        ) {
            currentRotation = value
            // Maps the angle onto progress: -22 gives 0, -11 gives 0.5, 0 gives 1, and an
            // overshoot to 2 gives about 1.09.
            animationProgress = (value + 22f) / 22f
        }
    }

    // Overrides system back so that it dismisses the whole flow rather than returning to the
    // previous step.
    BackHandler {
        dismissFlow()
    }

    // rotation.value is read while building the top component, so each animation frame recomposes
    // the receipt content with the new angle and progress.
    FlowView(
        flowFinishedTitle = resourceHelper.getString(R.string.common_close),
        closeButtonClick = { dismissFlow() },
        destinationsNavigator,
        isFlowFinished = true,
        backgroundColor = Color.White,
        dismissClick = {
            dismissFlow()
        },
        topComponent = {
            RecurringSlotReceiptContent(
                receipt,
                rotation = rotation.value,
                percentage = animationProgress,
                helper = resourceHelper
            )
        },
    )
}

@Composable
private fun RecurringSlotReceiptContent(
    receipt: RecurringSlotReservationReceiptDto,
    rotation: Float,
    percentage: Float,
    helper: ResourceHelper,
    imageLoader: ImageLoader = koinInject(),
) {
    // The outer column scrolls vertically so long receipts stay reachable, and it centres its
    // children horizontally.
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.large)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(Spacing.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier.padding(top = Spacing.small)) {
                // Progress is passed as the scale argument, so the badge grows from nothing as the
                // rotation completes.
                CheckmarkBox(percentage, rotation)
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = helper.getString(R.string.recurring_delivery_set_up_wizard_summary_page_heading),
                    color = TiendaTheme.semanticColors.text.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = TiendaTheme.typography.heading,
                )
            }
        }
        Spacer(Spacing.small)
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
            // Each line gets its own divider, including the last one; an empty list leaves only
            // the header.
            for (line in receipt.lines) {
                Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
                    ReceiptLine(line.label, line.text)
                    KDivider()
                }
            }
            // When the disclaimer is null, nothing is drawn after the last divider.
            receipt.disclaimer?.let { disclaimer ->
                Text(
                    text = disclaimer,
                    modifier = Modifier.padding(top = Spacing.medium),
                    color = TiendaTheme.semanticColors.text.primary,
                    textAlign = TextAlign.Center,
                    style = TiendaTheme.typography.caption,
                )
            }
        }
    }
}

@Composable
private fun ReceiptLine(
    label: String,
    text: String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.extraSmall)) {
        // Label and value are each capped at 170 dp wide, so long text wraps within that width.
        Text(
            text = label,
            modifier = Modifier.widthIn(0.dp, 170.dp),
            color = TiendaTheme.semanticColors.text.primary,
            fontWeight = FontWeight.Bold,
            style = TiendaTheme.typography.label,
        )
        Text(
            text = text,
            modifier = Modifier.widthIn(0.dp, 170.dp),
            color = TiendaTheme.semanticColors.text.primary,
            style = TiendaTheme.typography.body,
        )
    }
}

@Composable
public fun CheckmarkBox(
    scale: Float,
    rotation: Float,
) {
    Box {
        // A 24 dp corner radius on a 48 dp box makes a circle. The scale modifier comes before
        // size, so the whole circle grows around its centre.
        Box(
            modifier = Modifier
                .scale(scale)
                .size(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(TiendaTheme.semanticColors.background.positive)
                .zIndex(1f)
        )
        // The icon fades in with the same progress that scales the circle and sits above it
        // through zIndex. Only the icon carries the rotation.
        Icon(
            painter = rememberVectorPainter(
                ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_check_rounded_filled)
            ),
            contentDescription = "",
            modifier = Modifier
                .alpha(scale)
                .align(Alignment.Center)
                .size(40.dp)
                .zIndex(2f)
                .rotate(rotation),
            tint = TiendaTheme.semanticColors.icon.onPositive,
        )
    }
}
