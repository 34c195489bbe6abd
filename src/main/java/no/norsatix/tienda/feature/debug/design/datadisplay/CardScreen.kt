/*
 * Shows a debug screen that lists sample Material cards under a toolbar. CardScreen gives
 * ComposeToolbarListBase the title, the navigator and cardContent as the list body.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

@Composable
fun CardScreen(destinationsNavigator: DestinationsNavigator) {
    ComposeToolbarListBase(
        { "Card" },
        { cardContent() },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.secondary,
    )
}

/**
 * Adds five lazy items, each a Card that holds only a text label. The cards get no other
 * arguments, so the label text is the only thing that differs between them.
 */
fun LazyListScope.cardContent() {
    item { Card { Text("Basic") } }
    item { Card { Text("High elevation") } }
    item { Card { Text("With custom content") } }
    item { Card { Text("Interactive") } }
    item { Card { Text("With loading") } }
}
