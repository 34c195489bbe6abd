/*
 * Renders the warning variant of the callout sample, with the same title and description as the
 * critical one and AlertType.Warning as the alert type. Its action button is built from
 * buttonTextId and isActive alone, so navigation and any close text are left at the defaults of
 * AlertActionButton.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType

internal class CalloutMessageContent2(private val resourceHelper: ResourceHelper) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // isActive = false makes this the one sample here whose action button is inactive. The
        // close callback is empty, so no close action is handled in this sample.
        KCallOut(
            item =
                AlertItem(
                    title = "Callout heading",
                    description =
                        "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                            "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                    alertType =
                        AlertType.Warning(
                            actionButton = AlertActionButton(buttonTextId = "Retry payment", isActive = false),
                        ),
                    isCompact = false,
                ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
