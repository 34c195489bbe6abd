package com.belretec.messenger.support

import androidx.compose.ui.unit.dp

/**
 * The design system's spacing and size tokens (Dp). One 4 dp based scale; the other names are the
 * names screens use for a step of it.
 */
object Spacing {
    // The scale.
    val spaceXs = 4.dp
    val spaceS = 8.dp
    val spaceM = 12.dp
    val spaceL = 16.dp
    val spaceXl = 20.dp
    val spaceXxl = 24.dp
    val space3xl = 32.dp
    val space4xl = 40.dp
    val space5xl = 48.dp
    val space7xl = 64.dp

    // Size names.
    val xSmall = spaceXs
    val extraSmall = spaceXs
    val small = spaceS
    val medium = spaceL
    val large = spaceXxl
    val extraLarge = space3xl
    val xxLarge = space5xl

    val spacingXSmall = spaceXs
    val spacingSmall = spaceS
    val spacingMedium = spaceL
    val spacingLarge = spaceXxl
    val spacingXLarge = space3xl

    // Paddings by role.
    /** Screen content inset, also the standard padding of cards and rows. */
    val content = spaceL
    val contentPadding = spaceL
    val standard = spaceL
    val horizontalPadding = spaceL
    val verticalPadding = spaceS
    val sheetPadding = spaceL
    val buttonPadding = spaceL
    val labelPadding = spaceL
    val sectionTop = spaceXxl
    val sectionVertical = spaceL
    val headerBottom = spaceS
    val searchBarVertical = spaceS
    val cardTopPadding = spaceL
    val cardBottomPadding = spaceL
    val titleVerticalPadding = spaceS

    // Gaps between neighbours.
    val spacing = spaceS
    val itemSpacing = spaceS
    val textGap = spaceS
    val tooltipSpacing = spaceS

    // Sizes.
    val iconSize = spaceXxl
    val buttonSize = space5xl
    val imageSize = space7xl
}
