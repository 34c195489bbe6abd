/*
 * Draws a 36 dp circular order-progress badge from an OrderTrackProgressUi. A clipped outer disc
 * acts as the ring background. Outside the Error status, a canvas strokes an arc over that disc in
 * the variant colour, with a sweep of percent × 360 degrees. A 26 dp inner disc sits centred on
 * top and shows either the animated loading dots or the status icon. In Error the arc is skipped
 * and both discs take the variant colour, so the badge reads as a solid disc with a
 * surface-coloured icon.
 */
package no.norsatix.tienda.core.ui.block.compose.ordertracker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.ordertracker.OrderTrackProgressUi
import no.norsatix.tienda.core.ui.model.ordertracker.ProgressStatus

private const val PROGRESS_BAR_DIAMETER = 36f
private const val OUTER_CIRCLE_THICKNESS = 10f
/**
 * This works out to 26 dp, which leaves a 5 dp ring on each side of the 36 dp outer disc.
 */
private val INNER_CIRCLE_DIAMETER = PROGRESS_BAR_DIAMETER - OUTER_CIRCLE_THICKNESS

@Composable
@Suppress("MagicNumber")
fun OrderTrackerCircularProgress(
    progress: OrderTrackProgressUi,
    modifier: Modifier = Modifier,
) {
    val progressIconStatus = progress.status
    // Error fills the ring with the variant colour, while other statuses get a neutral track under
    // the arc.
    val outerCircleColor = if (progressIconStatus == ProgressStatus.Error) {
        progress.variant.getColor()
    } else {
        TiendaTheme.semanticColors.fill.secondary
    }
    val innerCircleColor = if (progress.status is ProgressStatus.Error) {
        progress.variant.getColor()
    } else {
        TiendaTheme.semanticColors.surface.primary
    }
    Box(
        modifier = Modifier
            .then(modifier)
            .size(PROGRESS_BAR_DIAMETER.dp)
            .clip(CircleShape)
            .background(outerCircleColor),
        contentAlignment = Alignment.Center,
    ) {
        if (progressIconStatus != ProgressStatus.Error) {
            val strokeWidthDp = OUTER_CIRCLE_THICKNESS / 2f
            val strokeWidth = with(LocalDensity.current) { strokeWidthDp.dp.toPx() }
            // Insetting the arc rect by half the stroke keeps the 5 dp stroke inside the canvas,
            // so the stroke spans exactly the 0–5 dp ring that the inner disc leaves uncovered.
            val radius = strokeWidth / 2f
            val progressPercentColor = progress.variant.getColor()
            // Compose puts 0 degrees at 3 o'clock and runs angles clockwise, so -89 starts the arc
            // just past 12 o'clock; a percent of 0.25 sweeps 90 degrees, ending at 3 o'clock.
            Canvas(
                modifier = Modifier.size(PROGRESS_BAR_DIAMETER.dp),
                onDraw = {
                    val path = Path()
                    val arcSize = Rect(
                        left = radius,
                        top = radius,
                        right = size.width - radius,
                        bottom = size.height - radius,
                    )
                    path.arcTo(
                        rect = arcSize,
                        startAngleDegrees = -89f,
                        sweepAngleDegrees = progress.percent * 360,
                        forceMoveTo = true,
                    )
                    drawPath(
                        path = path,
                        color = progressPercentColor,
                        style = Stroke(
                            width = strokeWidth,
                            cap = StrokeCap.Round,
                        ),
                    )
                },
            )
        }
        // The icon is 16 dp when the arc shows, keeping it clear of the ring, and the full 26 dp
        // in Error.
        val innerCircleDiameter = INNER_CIRCLE_DIAMETER - (
            if (progressIconStatus != ProgressStatus.Error) {
                OUTER_CIRCLE_THICKNESS
            } else {
                0f
            }
            )
        Box(
            modifier = Modifier
                .size(INNER_CIRCLE_DIAMETER.dp)
                .clip(CircleShape)
                .background(innerCircleColor),
            contentAlignment = Alignment.Center,
        ) {
            when (val status = progress.status) {
                ProgressStatus.Loading -> {
                    AnimatedLoadingDots()
                }

                is ProgressStatus.ProgressIconStatus -> {
                    // In Error the colours are inverted so the icon stays visible on the
                    // variant-coloured disc.
                    val iconColor = if (progressIconStatus == ProgressStatus.Error) {
                        TiendaTheme.semanticColors.surface.primary
                    } else {
                        progress.variant.getColor()
                    }
                    // A null content description marks the icon as decorative for accessibility
                    // services.
                    Icon(
                        painter = rememberVectorPainter(ImageVector.vectorResource(status.iconDrawableResource)),
                        null,
                        modifier = Modifier.size(innerCircleDiameter.dp),
                        tint = iconColor,
                    )
                }
            }
        }
    }
}
