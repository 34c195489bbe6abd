/*
 * Shows the design gallery's Pill page: for each of two prebuilt label lambdas, one lazy item
 * draws the label and then a pill under it. Both pills use the same neutral, medium type and the
 * same "Pill" text.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Pill page: a KPill under each label of [ComposableSingletonsPillScreen] (KPill draws one shape). */
@Composable
fun PillScreen(destinationsNavigator: DestinationsNavigator) {
    // The arguments are positional: the title lambda, the content, the navigator, and a preview
    // resource helper.
    ComposeToolbarListBase(
        { "Pill" },
        {
            // Each label lambda yields exactly one lazy item, so the page has two items.
            listOf(ComposableSingletonsPillScreen.lambda1, ComposableSingletonsPillScreen.lambda2).forEach { label ->
                item {
                    // The label is called first, so it sits above the pill within the item.
                    label()
                    // Horizontal contentPadding indents the pill.
                    KPill("Pill", KPillType(KPillVariant.Neutral, KPillSize.Medium), Modifier.padding(horizontal = Spacing.contentPadding))
                }
            }
        },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
    )
}
