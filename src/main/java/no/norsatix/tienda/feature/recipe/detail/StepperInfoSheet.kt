/*
 * Shows a modal bottom sheet with a title, a body text and a close button, each string read
 * through the injected ResourceHelper. The close button and dismissing the sheet both pop the
 * destination with navigateUp, so the sheet keeps no state of its own.
 */
package no.norsatix.tienda.feature.recipe.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.compose.koinInject

/**
 * The sheet the portion stepper's info button opens: what the portions and the price per portion mean.
 */
@Composable
fun StepperInfoSheet(navigator: DestinationsNavigator, helper: ResourceHelper = koinInject()) {
    // Swiping the sheet away or tapping outside it leaves the same way as the close button, by
    // navigating up.
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(Spacing.spaceL)) {
            Text(helper.getString(R.string.recipe_info_stepper_title), style = TiendaTheme.typography.titleSmall)
            // The vertical padding on the body separates it from the title above and the button
            // below.
            Text(helper.getString(R.string.recipe_info_stepper_body), Modifier.padding(vertical = Spacing.spaceM), style = TiendaTheme.typography.body)
            TiendaPrimaryButton(helper.getString(R.string.common_close), onClick = { navigator.navigateUp() })
        }
    }
}
