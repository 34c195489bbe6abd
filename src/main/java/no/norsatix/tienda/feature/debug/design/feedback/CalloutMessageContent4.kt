/*
 * Renders the success variant of the callout sample, with the same title and description as the
 * others. AlertType.Success() is built with no arguments, so no action button is supplied, and no
 * close icon flag is set.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType

internal class CalloutMessageContent4(private val resourceHelper: ResourceHelper) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // As in every sample, onCloseButtonClicked is an empty lambda, so whatever KCallOut
        // reports through it is ignored here.
        KCallOut(
            item = AlertItem(
                title = "Callout heading",
                description = "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                    "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                alertType = AlertType.Success(),
                isCompact = false,
            ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
