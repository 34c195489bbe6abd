/*
 * Shows the design gallery's Filter chip page inside the standard toolbar list.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Filter chip page: the rows of [ComposableSingletonsFilterChipScreen], in CardScreen's form. */
@Composable
fun FilterChipScreen(destinationsNavigator: DestinationsNavigator) {
    // The arguments are positional: the title lambda, the content, the navigator, and a preview
    // resource helper, with the primary background color.
    ComposeToolbarListBase(
        { "Filter chip" },
        {
            // Each prebuilt lambda becomes one lazy item, in order from first to fourth.
            item(content = ComposableSingletonsFilterChipScreen.lambda1)
            item(content = ComposableSingletonsFilterChipScreen.lambda2)
            item(content = ComposableSingletonsFilterChipScreen.lambda3)
            item(content = ComposableSingletonsFilterChipScreen.lambda4)
        },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
    )
}
