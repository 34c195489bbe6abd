/*
 * Shows two KTab rows built from fixed data with preview helpers: three fixed tabs, then six
 * scrollable ones.
 */
package no.norsatix.tienda.feature.debug.design.disclosure

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewImageLoader
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Tabs page (Disclosure section), in TipScreen's form: a fixed and a scrollable KTab row. */
@Composable
fun TabsScreen(destinationsNavigator: DestinationsNavigator) {
    // Named arguments, so their order here does not matter.
    ComposeToolbarListBase(
        backgroundColor = TiendaTheme.semanticColors.background.primary,
        resourceHelper = previewResourceHelper(),
        title = { "Tabs" },
        content = {
            listOf(3 to false, 6 to true).forEach { (count, scrollable) ->
                val tabs = TabUiModel(0, (1..count).map { TiendaTab("tab$it", "Tab $it", badge = if (it == 2) "3" else null) })
                // onTabClick is an empty lambda, so this screen ignores tab clicks.
                item { KTab(tabs, previewImageLoader(), scrollable = scrollable, onTabClick = {}) }
            }
        },
        destinationsNavigator = destinationsNavigator,
    )
}
