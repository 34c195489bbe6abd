/*
 * Turns a KPillType into a small rounded label. The variant selects a background and text colour
 * pair, the size selects paddings and a text style, and a Box draws the fill around one line of
 * text. KPillType is marked for both kotlinx serialization and Java serialization, and as a data
 * class two types with equal variant and size compare equal.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import kotlinx.serialization.Serializable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

enum class KPillVariant {
    Neutral,
    Warning,
    Info,
    Success,
    Critical,
    SpotlightSubdued,
    Spotlight,
    Sale,
    PricePress,
    CriticalSubdued,
    SuccessSubdued,
}

enum class KPillSize {
    ExtraSmall,
    Small,
    Medium,
    Large,
}

/**
 * How a pill looks: its colours come from the variant, its paddings and text style from the size.
 * Serializable, as the product rows that carry it travel in navigation arguments.
 */
@Serializable
data class KPillType(
    val variant: KPillVariant,
    val size: KPillSize,
) : java.io.Serializable

/**
 * A short label on a rounded fill. accessibilityText, when given, is read instead of the text.
 */
@Composable
fun KPill(
    text: String,
    type: KPillType,
    modifier: Modifier = Modifier,
    accessibilityText: String? = null,
) {
    val colors = TiendaTheme.semanticColors
    // Strong variants are a filled accent with on-colour text, subdued ones a tinted background
    // with the accent as text.
    val (background, textColor) = when (type.variant) {
        // Neutral is the only variant on the tertiary background with primary text.
        KPillVariant.Neutral -> colors.background.tertiary to colors.text.primary
        KPillVariant.Warning -> colors.background.warning to colors.text.warning
        KPillVariant.Info -> colors.background.information to colors.text.information
        KPillVariant.Success -> colors.button.success to colors.text.onSuccessButton
        KPillVariant.SuccessSubdued -> colors.background.success to colors.text.success
        KPillVariant.Critical -> colors.button.critical to colors.text.onCriticalButton
        KPillVariant.CriticalSubdued -> colors.background.critical to colors.text.critical
        KPillVariant.Spotlight -> colors.button.spotlight to colors.text.onSpotlightButton
        KPillVariant.SpotlightSubdued -> colors.background.spotlight to colors.text.spotlight
        // Sale uses exactly the Critical colours, so the two variants look the same.
        KPillVariant.Sale -> colors.button.critical to colors.text.onCriticalButton
        // PricePress pairs the highlight accent with primary text rather than an on-colour.
        KPillVariant.PricePress -> colors.accent.highlight to colors.text.primary
    }
    val typography = TiendaTheme.typography
    // Example: Medium gives 8 dp on the sides, 4 dp above and below, and the label style.
    // ExtraSmall keeps Small's text style but drops the vertical padding to 0 dp.
    val (horizontal: Dp, vertical: Dp, style: TextStyle) = when (type.size) {
        KPillSize.ExtraSmall -> Triple(4.dp, 0.dp, typography.labelSmall)
        KPillSize.Small -> Triple(6.dp, 2.dp, typography.labelSmall)
        KPillSize.Medium -> Triple(8.dp, 4.dp, typography.label)
        KPillSize.Large -> Triple(12.dp, 6.dp, typography.labelLarge)
    }
    // Background comes before padding so the fill spans the padded area. The corner radius is
    // fixed at 4 dp for every size.
    Box(
        modifier = modifier
            .background(background, RoundedCornerShape(4.dp))
            .then(
                if (accessibilityText != null) {
                    // Clearing the semantics here also hides the inner Text from accessibility
                    // services, so only accessibilityText is read. Without accessibilityText, the
                    // visible text is read.
                    Modifier.clearAndSetSemantics { contentDescription = accessibilityText }
                } else {
                    Modifier
                },
            )
            .padding(horizontal = horizontal, vertical = vertical),
    ) {
        // One line only: text longer than the available width ends in an ellipsis.
        Text(
            text = text,
            color = textColor,
            style = style,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
