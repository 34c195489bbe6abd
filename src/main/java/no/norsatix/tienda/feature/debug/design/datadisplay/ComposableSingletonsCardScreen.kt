/*
 * Holds the composable bodies for a card demo list: each even-numbered lambda is one list item
 * that draws a section title and then a fixed-size KCard of one type, filling it with the empty
 * column lambda declared just before it. All five items share Spacing and TiendaTheme typography,
 * so label padding, title style and card size match across the entries. Only the label text and
 * the CardType argument change.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

// Shared lambdas for the card demo list; each odd one is the empty content of the card shown by the next.
internal object ComposableSingletonsCardScreen {

    /**
     * Empty content keeps the card body blank, so only the card's own fill, border or elevation
     * shows.
     */
    val lambda1: @Composable ColumnScope.() -> Unit = { }

    /**
     * Every card is drawn at 300 by 100 dp with horizontal content padding, so the five types
     * compare at one size.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Elevated", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KCard(Modifier.padding(horizontal = Spacing.contentPadding).size(300.dp, 100.dp), CardType.ELEVATED, content = lambda1)
    }

    val lambda3: @Composable ColumnScope.() -> Unit = { }

    /**
     * No CardType is passed here, so this card shows whatever type KCard uses by default, unlike
     * the other four items.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Fill with border", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KCard(Modifier.padding(horizontal = Spacing.contentPadding).size(300.dp, 100.dp), content = lambda3)
    }

    val lambda5: @Composable ColumnScope.() -> Unit = { }

    val lambda6: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Filled", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KCard(Modifier.padding(horizontal = Spacing.contentPadding).size(300.dp, 100.dp), CardType.FILLED, content = lambda5)
    }

    val lambda7: @Composable ColumnScope.() -> Unit = { }

    val lambda8: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("No fill with border", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KCard(Modifier.padding(horizontal = Spacing.contentPadding).size(300.dp, 100.dp), CardType.NO_FILL_WITH_BORDER, content = lambda7)
    }

    val lambda9: @Composable ColumnScope.() -> Unit = { }

    val lambda10: @Composable LazyItemScope.() -> Unit = {
        val typography = TiendaTheme.typography
        Text("Dashed", Modifier.padding(Spacing.labelPadding), style = typography.sectionTitle)
        KCard(Modifier.padding(horizontal = Spacing.contentPadding).size(300.dp, 100.dp), CardType.DASHED, content = lambda9)
    }
}
