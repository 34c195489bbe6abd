/*
 * Renders a pulsing three-dot loading indicator in which each dot is a canvas circle whose radius
 * swings between 2 dp and almost zero in an endless back-and-forth loop. The row composable
 * creates three dots with staggered start offsets, so the pulse travels from the first dot to the
 * last. Each dot owns its own infinite transition, and the dots share only the theme icon colour.
 */
package no.norsatix.tienda.core.ui.block.compose.ordertracker

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

private const val DOT_RADIUS = 2f
private const val DOT_SPACING = 6f

@Composable
@Suppress("MagicNumber")
private fun AnimatedDot(
    startOffset: StartOffset = StartOffset(0),
) {
    // DrawScope radii are in pixels, so the dp radius is converted with the current density; at
    // density 2 the dot starts at 4 px.
    val radius = with(LocalDensity.current) { DOT_RADIUS.dp.toPx() }
    val infiniteTransition = rememberInfiniteTransition(label = "dot pulsate")
    val color = TiendaTheme.semanticColors.icon.onSurface
    // The radius shrinks over 800 ms to a thousandth of its size, then reverses back, so one full
    // pulse takes 1600 ms.
    val size by infiniteTransition.animateFloat(
        initialValue = radius,
        targetValue = radius * 0.001f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = startOffset,
        ),
        label = "dot pulsate size",
    )

    Canvas(
        modifier = Modifier,
        onDraw = {
            drawCircle(color = color, radius = size)
        },
    )
}

@Composable
@Suppress("MagicNumber")
fun AnimatedLoadingDots() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(DOT_SPACING.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The index gives start offsets of 0, 200 and 400 ms for the three dots.
        repeat(3) { index ->
            // Stagger each dot's pulse so the dots animate one after another
            AnimatedDot(
                startOffset = StartOffset(index * 200),
            )
        }
    }
}
