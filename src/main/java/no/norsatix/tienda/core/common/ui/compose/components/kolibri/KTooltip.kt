/*
 * Shows a themed tooltip balloon around composable content and builds the balloon configuration it
 * needs. rememberKTooltipBuilder reads the theme's tooltip colors and text style and resolves the
 * font to a platform Typeface. It then fills a Balloon.Builder with text, sizes, padding, margins,
 * animation and click dismissal, and wraps it in KTooltipBuilder. KTooltip passes that builder's
 * Balloon.Builder straight to the Balloon composable. The caller's optional lambda runs after all
 * defaults, so anything it sets wins.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.belretec.messenger.support.Be1
import com.belretec.messenger.support.Spacing
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.compose.Balloon
import com.skydoves.balloon.compose.BalloonWindow
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The builder must already be configured; content receives the BalloonWindow, which it uses to
 * show or dismiss the tooltip.
 */
@Composable
fun KTooltip(
    builder: KTooltipBuilder,
    modifier: Modifier = Modifier,
    content: @Composable (BalloonWindow) -> Unit,
) {
    Balloon(modifier = modifier, builder = builder.builder, content = content)
}

/**
 * Builds the tooltip configuration per composition site, rebuilding it when its inputs change; callers can adjust it with
 * kTooltipBuilder.
 */
@Composable
fun rememberKTooltipBuilder(
    text: String,
    paddingDp: Dp = Spacing.spaceXs,
    kTooltipBuilder: (com.skydoves.balloon.Balloon.Builder.() -> Unit)? = null,
): KTooltipBuilder {
    val colorTooltip = TiendaTheme.semanticColors.tooltip.background
    val typographyTooltip = TiendaTheme.semanticColors.text.onTooltip
    val typographyTooltipTheme = TiendaTheme.typography.tooltip
    val context = LocalContext.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // Resolves the tooltip text style's font into a platform typeface
    val tooltipFontFamily = remember(fontFamilyResolver, typographyTooltipTheme) {
        // Style fields left null fall back to normal weight, normal style and full synthesis.
        fontFamilyResolver.resolve(
            fontFamily = typographyTooltipTheme.fontFamily,
            fontWeight = typographyTooltipTheme.fontWeight ?: FontWeight.Normal,
            fontStyle = typographyTooltipTheme.fontStyle ?: FontStyle.Normal,
            fontSynthesis = typographyTooltipTheme.fontSynthesis ?: FontSynthesis.All,
        )
    }
    // Reading the state's value during composition subscribes to it, so if the font resolves
    // later, recomposition yields a new typeface and the keyed builder below is rebuilt.
    val tooltipTypeface = tooltipFontFamily.value as Typeface
    // Keyed on text, padding, colors and typeface so later changes rebuild the builder.
    return remember(context, text, paddingDp, colorTooltip, typographyTooltip, typographyTooltipTheme, tooltipTypeface) {
        com.skydoves.balloon.Balloon.Builder(context).apply {
            this.text = text
            textColor = typographyTooltip.toArgb()
            textSize = typographyTooltipTheme.fontSize.value
            textTypefaceObject = tooltipTypeface
            // Dimensions are converted from dp to pixels with the system display metrics, not the
            // context's; for example 4 dp at density 2.0 gives 8 pixels.
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                TiendaDimensions.cornerRadiusSmall.value,
                Resources.getSystem().displayMetrics,
            )
            arrowSize = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, Resources.getSystem().displayMetrics))
            // With ALIGN_ANCHOR the 0.5 position centers the arrow on the anchor rather than on
            // the balloon.
            arrowPosition = 0.5f
            arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
            width = Be1.b(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    Int.MIN_VALUE.toFloat(),
                    Resources.getSystem().displayMetrics,
                ),
            )
            height = Be1.b(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    Int.MIN_VALUE.toFloat(),
                    Resources.getSystem().displayMetrics,
                ),
            )
            // Converting through Int drops the fraction, so 12.5 dp would become 12 dp; the same
            // padding goes on all four sides.
            val padding = Spacing.spaceS.value.toInt().toFloat()
            paddingTop = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics))
            paddingBottom = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics))
            paddingLeft = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics))
            paddingRight = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics))
            // Same truncation as the padding, so fractional paddingDp values lose their fraction.
            val margin = paddingDp.value.toInt().toFloat()
            // Only left and right margins come from paddingDp; top and bottom margins are not set
            // here.
            marginLeft = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, Resources.getSystem().displayMetrics))
            marginRight = Be1.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, Resources.getSystem().displayMetrics))
            backgroundColor = colorTooltip.toArgb()
            balloonAnimation = BalloonAnimation.ELASTIC
            // Tapping the balloon closes it.
            dismissWhenClicked = true
            // Runs last on the same builder, so any setting the caller makes overrides the
            // defaults above.
            kTooltipBuilder?.invoke(this)
        }.let {
            KTooltipBuilder(it)
        }
    }
}
