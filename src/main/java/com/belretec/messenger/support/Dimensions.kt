package com.belretec.messenger.support

import androidx.compose.ui.unit.Dp

/**
 * Spacing tokens under the names some screens use (also imported as `Dimens`); each is a step of
 * the [Spacing] scale.
 */
object Dimensions {
    val spacingXs: Dp = Spacing.spaceXs
    val spacingS: Dp = Spacing.spaceS
    val spacingM: Dp = Spacing.spaceM
    val spacingL: Dp = Spacing.spaceL
    val spacing8: Dp = Spacing.spaceS
    val spacing16: Dp = Spacing.spaceL
    val paddingHorizontal: Dp = Spacing.horizontalPadding
    val paddingVertical: Dp = Spacing.verticalPadding
    val horizontalMarginDefault: Dp = Spacing.spaceL
    val tilePadding: Dp = Spacing.spaceS
}
