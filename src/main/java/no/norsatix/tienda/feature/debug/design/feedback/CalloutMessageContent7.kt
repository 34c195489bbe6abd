/*
 * Renders an untitled information callout that turns on hasCloseIcon, while its title and action
 * button stay unset. Its description text is shared with the critical, warning, information and
 * success samples.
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
 * Same untitled information callout as the previous sample except for hasCloseIcon = true, so
 * the two can be compared directly.
 */
internal class CalloutMessageContent7(private val resourceHelper: ResourceHelper) {

    /**
     * The invoke operator lets a caller write CalloutMessageContent7(resourceHelper)(this) inside
     * a LazyListScope item, but the LazyItemScope argument is not read in the body.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The close callback passed beside hasCloseIcon is empty, so any close event KCallOut
        // emits goes nowhere in this code.
        KCallOut(
            item =
                AlertItem(
                    description =
                        "Betaling av disse varene fungerte ikke ved forrige forsøk " +
                            "grunnet et midlertidig teknisk problem. Vennligst prøv på nytt.",
                    alertType =
                        AlertType.Information(),
                    isCompact = false,
                    hasCloseIcon = true,
                ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
