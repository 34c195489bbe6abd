/*
 * Builds a debug screen that lists seven callout samples in a toolbar list. CalloutMessageScreen
 * hands a content lambda to ComposeToolbarListBase, and that lambda calls calloutMessageContent on
 * its LazyListScope receiver. calloutMessageContent then adds one lazy item per sample class, in
 * order from one to seven.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

@Composable
fun CalloutMessageScreen(destinationsNavigator: DestinationsNavigator) {
    // The ResourceHelper comes from previewResourceHelper() rather than from a parameter, and this
    // one instance is shared by all seven samples.
    val resourceHelper = previewResourceHelper()
    ComposeToolbarListBase(
        backgroundColor = TiendaTheme.semanticColors.background.primary,
        resourceHelper = previewResourceHelper(),
        title = { "Callout Message" },
        content = { calloutMessageContent(resourceHelper) },
        destinationsNavigator = destinationsNavigator,
    )
}

fun LazyListScope.calloutMessageContent(resourceHelper:ResourceHelper) {
    // Each item lambda constructs a new sample instance and invokes it at once with the item's
    // LazyItemScope, so the order of the list follows the order of these calls.
    item(content = { CalloutMessageContent1(resourceHelper)(this) })
    item(content = { CalloutMessageContent2(resourceHelper)(this) })
    item(content = { CalloutMessageContent3(resourceHelper)(this) })
    item(content = { CalloutMessageContent4(resourceHelper)(this) })
    item(content = { CalloutMessageContent5(resourceHelper)(this) })
    item(content = { CalloutMessageContent6(resourceHelper)(this) })
    item(content = { CalloutMessageContent7(resourceHelper)(this) })
}
