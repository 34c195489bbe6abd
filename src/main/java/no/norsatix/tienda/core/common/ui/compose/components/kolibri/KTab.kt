/*
 * Renders a tab row from a TabUiModel, keeping the highlighted index in local state that is seeded
 * from initialIndex and clamped to the tab list. The same tab content lambda is handed to either
 * the scrollable or the fixed Material row, so both variants share selection, colours and labels.
 * A tap updates local state first and then reports the index. The private label composable draws
 * the title, badge pill and end image in colours that follow selection.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.UiImage

/**
 * A tab row, scrollable or with fixed equal tabs. The selected tab starts at [initialIndex] and
 * starts again from it whenever it changes; a tap selects the tab and reports its index to
 * [onTabClick]. Each tab shows its title, its badge and its end image when it has them.
 */
@Composable
fun KTab(
    tabUiModel: TabUiModel,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
    initialIndex: Int = tabUiModel.selectedIndex,
    backgroundColor: Color = TiendaTheme.semanticColors.background.primary,
    scrollable: Boolean = false,
    divider: @Composable () -> Unit = { KDivider() },
    onTabClick: (Int) -> Unit,
) {
    val tabs = tabUiModel.tabs
    // Nothing is drawn for an empty list; the early return also keeps coerceIn below from getting
    // the range 0..-1, which would throw.
    if (tabs.isEmpty()) return
    // Because initialIndex is the key, a caller that passes the same value again after a tap keeps
    // the tapped index; only a different value resets it.
    val selected = remember(initialIndex) { mutableIntStateOf(initialIndex) }
    // Clamps a stale or out-of-range index: with 3 tabs, a stored 5 becomes 2 and -1 becomes 0.
    val selectedIndex = selected.intValue.coerceIn(0, tabs.lastIndex)
    // Shared by both row variants; each tab compares its index with the clamped index, so exactly
    // one tab is marked selected.
    val tabContent: @Composable () -> Unit = {
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = index == selectedIndex,
                onClick = {
                    selected.intValue = index
                    onTabClick(index)
                },
                selectedContentColor = TiendaTheme.semanticColors.text.primary,
                unselectedContentColor = TiendaTheme.semanticColors.text.secondary,
            ) {
                TabLabel(tab, index == selectedIndex, imageLoader)
            }
        }
    }
    // Only the scrollable row gets edge padding; otherwise both rows receive the same modifier,
    // colours, divider and tab content.
    if (scrollable) {
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            modifier = modifier,
            containerColor = backgroundColor,
            contentColor = TiendaTheme.semanticColors.text.primary,
            edgePadding = Spacing.spaceL,
            divider = divider,
            tabs = tabContent,
        )
    } else {
        TabRow(
            selectedTabIndex = selectedIndex,
            modifier = modifier,
            containerColor = backgroundColor,
            contentColor = TiendaTheme.semanticColors.text.primary,
            divider = divider,
            tabs = tabContent,
        )
    }
}

@Composable
private fun TabLabel(tab: TiendaTab, isSelected: Boolean, imageLoader: ImageLoader) {
    val colors = TiendaTheme.semanticColors
    // The text and the end image share this colour, so selection changes both together.
    val textColor = if (isSelected) colors.text.primary else colors.text.secondary
    Row(
        modifier = Modifier.padding(vertical = Spacing.spaceM),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = tab.title, style = TiendaTheme.typography.label, color = textColor, maxLines = 1)
        // A null or empty badge draws no pill; a present badge is shown as a success pill on the
        // selected tab and as a neutral pill on the others.
        tab.badge?.takeIf { it.isNotEmpty() }?.let {
            KPill(
                text = it,
                type = KPillType(
                    variant = if (isSelected) KPillVariant.Success else KPillVariant.Neutral,
                    size = KPillSize.ExtraSmall,
                ),
            )
        }
        tab.endImageUi?.let {
            UiImage(it, imageLoader, Modifier.size(TiendaDimensions.IconExtraSmall), tint = textColor)
        }
    }
}
