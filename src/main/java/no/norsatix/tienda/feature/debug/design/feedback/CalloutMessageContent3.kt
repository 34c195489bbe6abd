/*
 * Renders the information variant with an action button, which matches the critical sample except
 * that the button has no close text. The AlertActionButton is passed positionally as the first
 * argument of AlertType.Information, whereas the other samples name actionButton explicitly.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType

internal class CalloutMessageContent3(private val resourceHelper: ResourceHelper) {
    /**
     * The LazyItemScope parameter lets the screen call this as item { ...(this) }, but the body
     * itself does not read it.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Modifier.padding(Spacing.contentPadding) is the same in every sample, so the callouts in
        // the list differ only by the AlertItem they receive.
        KCallOut(
            item =
                AlertItem(
                    title = "Callout heading",
                    description =
                        "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                            "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                    alertType =
                        AlertType.Information(
                            AlertActionButton(
                                buttonTextId = "OK",
                                navigation = Navigation.Unknown(),
                                isActive = true,
                            ),
                        ),
                    isCompact = false,
                ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
