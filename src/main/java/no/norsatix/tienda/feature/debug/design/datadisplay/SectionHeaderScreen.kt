/*
 * Shows the design gallery's Section header page inside the standard toolbar list.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Section header page: the rows of [ComposableSingletonsSectionHeaderScreen], in CardScreen's form. */
@Composable
fun SectionHeaderScreen(destinationsNavigator: DestinationsNavigator) {
    // The arguments are positional: the title lambda, the content, the navigator, and a preview
    // resource helper, with the primary background color.
    ComposeToolbarListBase(
        { "Section header" },
        {
            // The three prebuilt items appear in this order, one lazy item each.
            item(content = ComposableSingletonsSectionHeaderScreen.lambda1)
            item(content = ComposableSingletonsSectionHeaderScreen.lambda2)
            item(content = ComposableSingletonsSectionHeaderScreen.lambda3)
        },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
    )
}
