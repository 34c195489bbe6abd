/*
 * Supplies four list items for a filter-chip demo, each pairing a section title with one
 * KFilterChip whose variant is fixed, so the chip's look for each state shows without any
 * interaction. Every item reads Spacing.labelPadding once and uses it both around the title and as
 * the chip's start padding, which keeps chip and title aligned.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KFilterChip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.recipe.model.ChipUiItem

internal object ComposableSingletonsFilterChipScreen {

    /**
     * The click handler is a remembered no-op, so the same lambda instance is kept across
     * recompositions. The trailing false is passed here and for Selected, while Hover and Selected
     * hover leave that parameter at its default.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        val labelPadding = Spacing.labelPadding
        Text("Default", Modifier.padding(labelPadding), style = typography.sectionTitle)
        KFilterChip("Label", ChipUiItem.KChipVariant.Default, remember { {} }, Modifier.padding(start = labelPadding), false)
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        val labelPadding = Spacing.labelPadding
        Text("Hover", Modifier.padding(labelPadding), style = typography.sectionTitle)
        KFilterChip("Label", ChipUiItem.KChipVariant.Hover, remember { {} }, Modifier.padding(start = labelPadding))
    }

    val lambda3: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        val labelPadding = Spacing.labelPadding
        Text("Selected", Modifier.padding(labelPadding), style = typography.sectionTitle)
        KFilterChip("Label", ChipUiItem.KChipVariant.Selected, remember { {} }, Modifier.padding(start = labelPadding), false)
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        val labelPadding = Spacing.labelPadding
        Text("Selected hover", Modifier.padding(labelPadding), style = typography.sectionTitle)
        KFilterChip("Label", ChipUiItem.KChipVariant.SelectedHover, remember { {} }, Modifier.padding(start = labelPadding))
    }
}
