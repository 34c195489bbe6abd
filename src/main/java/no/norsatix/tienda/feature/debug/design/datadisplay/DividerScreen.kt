/*
 * Shows the design gallery's Divider page inside the standard toolbar list.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Divider page: the dividers of [ComposableSingletonsDividerScreen], in CardScreen's form. */
@Composable
fun DividerScreen(destinationsNavigator: DestinationsNavigator) {
    // The arguments are positional: the title lambda, the list content, the navigator, and a
    // preview resource helper instead of an injected one.
    ComposeToolbarListBase(
        { "Divider" },
        {
            // The four prebuilt items appear in this order, one lazy item each.
            item(content = ComposableSingletonsDividerScreen.lambda1)
            item(content = ComposableSingletonsDividerScreen.lambda2)
            item(content = ComposableSingletonsDividerScreen.lambda3)
            item(content = ComposableSingletonsDividerScreen.lambda4)
        },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
    )
}
