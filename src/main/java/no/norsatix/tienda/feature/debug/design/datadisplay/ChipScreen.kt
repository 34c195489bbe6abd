/*
 * Shows a debug screen that lays out KChip in every combination of variant, size and trailing
 * type. ChipScreen gives ComposeToolbarListBase a title, the navigator and chipContent.
 * chipContent adds one list item per variant, and each item is a heading followed by a row of
 * chips.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KChip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewImageLoader
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.recipe.model.ChipUiItem

@Composable
fun ChipScreen(destinationsNavigator: DestinationsNavigator) {
    ComposeToolbarListBase(
        { "Choice chips" },
        { chipContent() },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.secondary,
    )
}

/**
 * Builds the chip grid from parallel lists. titles is read with the same index as kChipVariants,
 * so both lists must keep the same length and order, or titles[index] throws or shows the wrong
 * heading.
 */
fun LazyListScope.chipContent() {
    val kChipVariants = listOf(
        ChipUiItem.KChipVariant.Default,
        ChipUiItem.KChipVariant.Hover,
        ChipUiItem.KChipVariant.Selected,
        ChipUiItem.KChipVariant.SelectedHover,
    )
    val titles = listOf("Default", "Hover", "Selected", "Selected hover")
    val kChipSizes = listOf(ChipUiItem.KChipSize.Small, ChipUiItem.KChipSize.Medium)
    val kChipTypes = listOf(
        ChipUiItem.KChipTrailingType.ICON,
        ChipUiItem.KChipTrailingType.PILL,
        ChipUiItem.KChipTrailingType.NONE,
    )
    // Each of the four items pairs a heading with six chips, from 2 sizes times 3 trailing types.
    // For index 2 the heading is "Selected", and the row runs Small ICON, Small PILL and Small
    // NONE, then the same three at Medium.
    itemsIndexed(kChipVariants) { index, variant ->
        Text(
            titles[index],
            Modifier.padding(Spacing.spaceL),
            style = TiendaTheme.typography.sectionTitle,
        )
        // One chip per size and trailing type for this variant
        Row(
            modifier = Modifier.padding(horizontal = Spacing.spaceS),
            horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (size in kChipSizes) {
                for (type in kChipTypes) {
                    // Every chip has the same id and name, a Navigation.Unknown target and a click
                    // that does nothing, so only size, variant and trailing type tell them apart.
                    KChip(
                        ChipUiItem(
                            id = "id",
                            name = "K",
                            chipSize = size,
                            chipVariant = variant,
                            chipTrailingType = type,
                            navigation = Navigation.Unknown(),
                        ),
                        imageLoader = previewImageLoader(),
                        onClick = {},
                    )
                }
            }
        }
    }
}
