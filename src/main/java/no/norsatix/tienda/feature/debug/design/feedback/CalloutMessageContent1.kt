/*
 * Renders one fixed sample of the KCallOut component for a debug design list. The sample is a
 * critical callout with a title, the shared Norwegian payment-failure description and an action
 * button that also carries a close text. All data is hard-coded, so the only input that varies the
 * result is the ResourceHelper passed in and forwarded to KCallOut.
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

/**
 * Unlike the other samples, resourceHelper is a public property here, and it is only read when it
 * is passed to KCallOut.
 */
internal class CalloutMessageContent1(val resourceHelper: ResourceHelper) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // This is the only sample in the list that fills closeButtonTextId, alongside navigation
        // set to Navigation.Unknown() and isActive = true.
        KCallOut(
            item =
                AlertItem(
                    title = "Callout heading",
                    description =
                        "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                            "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                    alertType =
                        AlertType.Critical(
                            actionButton =
                                AlertActionButton(
                                    buttonTextId = "OK",
                                    navigation = Navigation.Unknown(),
                                    isActive = true,
                                    closeButtonTextId = "Cancel",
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
