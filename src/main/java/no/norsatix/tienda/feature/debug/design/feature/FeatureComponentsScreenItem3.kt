/*
 * Supplies the lazy-list row that opens the signup survey screen. Unlike the plain destination
 * objects used elsewhere, SignupSurveyDestination is built here with arguments. After the usual
 * skip check, invoke emits a CellLinkedItem inside composer.compose. The item pairs that
 * destination with the class's image loader and event callback.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.SignupSurveyDestination
import com.belretec.messenger.support.compose
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem3(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Worked mask example: int = 16 gives 16 and the composer's skipping flag decides. Any int
     * with bit 0 set, such as 17, always composes the row.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        composer.compose {
            // The destination receives a fixed negative number and
            // R.string.analytics_screen_survey. That second argument is an Int resource id, not
            // resolved text, so no Context is needed at this point.
            CellLinkedItem(
                item = LinkedListItemUi(
                    id = "signup_survey",
                    title = "SignupSurvey",
                    navigation = Navigation.Direction(
                        SignupSurveyDestination(-666, R.string.analytics_screen_survey)
                    )
                ),
                imageLoader = imageLoader,
                onEvent = onEvent,
            )
        }
    }
}
