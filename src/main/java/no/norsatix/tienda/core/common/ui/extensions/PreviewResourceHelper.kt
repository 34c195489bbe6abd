package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.helper.ResourceHelperImpl

/**
 * A [ResourceHelper] for previews and the design gallery, which have no DI at hand: it reads the
 * app's strings through the current context, in the language and country of that context's
 * configuration.
 */
@Composable
fun previewResourceHelper(): ResourceHelper {
    val context = LocalContext.current
    return remember(context) {
        ResourceHelperImpl(
            context,
            { context.resources.configuration.locales[0].language },
            { context.resources.configuration.locales[0].country },
            { false },
        )
    }
}
