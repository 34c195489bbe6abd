/*
 * Provides four list items for a divider demo, each a section title in the shared label padding
 * and title style followed by one KDivider setting, or no divider at all as a baseline.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.DividerColor
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.DividerType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

internal object ComposableSingletonsDividerScreen {

    val lambda1: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Default", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KDivider(type = DividerType.DEFAULT, color = DividerColor.DEFAULT)
    }

    /**
     * Color is left out, so this divider takes KDivider's default color, unlike the first item,
     * which passes DividerColor.DEFAULT explicitly.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Subdued", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KDivider(type = DividerType.DEFAULT)
    }

    /**
     * Pairs the dashed type with the explicit default color, so only the line style differs from
     * the first item.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Dashed", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KDivider(type = DividerType.DASHED, color = DividerColor.DEFAULT)
    }

    /**
     * Only the title is drawn, so this item shows the spacing with no divider for comparison.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("No divider", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
    }
}
