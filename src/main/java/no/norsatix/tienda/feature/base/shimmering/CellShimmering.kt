/*
 * Draws a pulsing loading placeholder. One infinite transition drives an alpha value, and that
 * value is applied once to a column of identical grey rows, so every shape fades in step. Each row
 * is a square block beside two bars, and the second bar is narrower. Layout sizes and colours come
 * from the app's spacing, dimensions and theme objects.
 */
package no.norsatix.tienda.feature.base.shimmering

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.hideFromTalkBack

/**
 * Number of placeholder rows drawn; it sets how tall the placeholder is, not how many list items
 * it fills.
 */
private const val SHIMMER_ROWS = 3
/**
 * Length of one fade in one direction; with reverse repeat, a full fade out and back takes 1800
 * ms.
 */
private const val SHIMMER_DURATION_MILLIS = 900
/**
 * Dimmest alpha of the pulse, so the shapes never vanish entirely.
 */
private const val SHIMMER_MIN_ALPHA = 0.3f

/**
 * The placeholder drawn for [ShimmeringModel]: a few grey rows in the shape of list rows (an image
 * and two lines) that pulse until the content arrives. It is hidden from TalkBack.
 */
@Composable
fun CellShimmering(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Runs linearly from 1 to 0.3 over 900 ms, then Reverse plays it back to 1, forever; halfway
    // through a fade, at 450 ms, alpha is 1 - 0.7 × 0.5 = 0.65.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = SHIMMER_MIN_ALPHA,
        animationSpec = infiniteRepeatable(
            animation = tween(SHIMMER_DURATION_MILLIS, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "shimmerAlpha",
    )
    // One shape and colour are shared by every block so all placeholders match.
    val shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall)
    val color = TiendaTheme.semanticColors.background.secondary
    // Alpha is set on the whole column rather than on each box, so one animated value fades all
    // shapes together; hideFromTalkBack keeps screen readers from announcing the empty shapes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .hideFromTalkBack()
            .alpha(alpha)
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
    ) {
        repeat(SHIMMER_ROWS) {
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM)) {
                // The square block in place of a row's image.
                Box(Modifier.size(Spacing.space7xl).background(color, shape))
                // weight(1f) gives the text bars whatever width is left after the square and the
                // spacing.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
                ) {
                    Box(Modifier.fillMaxWidth().height(Spacing.spaceL).background(color, shape))
                    // 0.6 of the column width, so the second bar reads as a shorter subtitle under
                    // the full-width title bar.
                    Box(Modifier.fillMaxWidth(0.6f).height(Spacing.spaceL).background(color, shape))
                }
            }
        }
    }
}
