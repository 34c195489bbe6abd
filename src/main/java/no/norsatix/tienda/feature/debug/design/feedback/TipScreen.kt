/*
 * Fills the design gallery's Tip page. TipScreen hands a title lambda and the tipContent builder
 * to ComposeToolbarListBase, which draws the toolbar and the list. tipContent then adds one lazy
 * item per sample tip inside that list's LazyListScope. Preview helpers supply the resources and
 * images, and events from the tips are dropped.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewImageLoader
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi.TipItemUi
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Tip page, in CalloutMessageScreen's form: four tips, one per item. */
@Composable
fun TipScreen(destinationsNavigator: DestinationsNavigator) {
    // The title is given as a lambda, and the list body is the tipContent extension, run in the
    // list's scope.
    ComposeToolbarListBase(
        backgroundColor = TiendaTheme.semanticColors.background.primary,
        resourceHelper = previewResourceHelper(),
        title = { "Tip" },
        content = { tipContent() },
        destinationsNavigator = destinationsNavigator,
    )
}

/** The four samples: each kind of tip, without and with a close icon. */
fun LazyListScope.tipContent() {
    // The samples are built anew on each call and each becomes its own lazy item. onEvent = {}
    // means taps, including on a close icon, reach no handler.
    listOf(
        TipItemUi("tip1", "Tip heading", "A tip with a heading and a description."),
        TipItemUi("tip2", "Spotlight heading", "A spotlight tip.", variant = TipItemUi.KTipType.SPOTLIGHT),
        TipItemUi("tip3", "Closeable tip", "A tip the user can close.", closeable = true),
        TipItemUi("tip4", "Closeable spotlight", "A spotlight tip the user can close.", closeable = true, variant = TipItemUi.KTipType.SPOTLIGHT),
    ).forEach { tip ->
        item { KTip(tip, onEvent = {}, imageLoader = previewImageLoader(), modifier = Modifier.padding(Spacing.contentPadding)) }
    }
}
