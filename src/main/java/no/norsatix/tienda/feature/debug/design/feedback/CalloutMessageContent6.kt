/*
 * Renders an untitled information callout. AlertItem gets no title and AlertType.Information()
 * gets no action button, so only the description, alert type and isCompact are set and everything
 * else is left to the defaults of AlertItem.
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

/**
 * resourceHelper is the sole constructor input and is only handed on to KCallOut.
 */
internal class CalloutMessageContent6(private val resourceHelper: ResourceHelper) {

    /**
     * Each call builds a new AlertItem, and nothing is remembered between recompositions in this
     * method.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // This sample differs from the next one only by leaving hasCloseIcon at its default.
        KCallOut(
            item =
                AlertItem(
                    description =
                        "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                            "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                    alertType =
                        AlertType.Information(),
                    isCompact = false,
                ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
