/*
 * Draws the bottom action area of a shop list: a full-width primary button whose label and
 * destination both come from the list mode, and, when the UI model allows it, a secondary button
 * that opens the list-to-dinner importer for that mode. Neither button navigates by itself; each
 * click is turned into a Navigation.Direction and passed to onEvent, so the caller does the
 * navigation.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.generated.destinations.ListToDinnerImporterDestination
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.createNewCtaRes
import no.norsatix.tienda.data.repository.shoplist.createNewListDestination
import no.norsatix.tienda.feature.shoplist.model.ShopListBottomButtonsUi

@Composable
fun ShopListBottomButtons(
    bottomButtonsUi: ShopListBottomButtonsUi,
    resourceHelper: ResourceHelper,
    onEvent: (Navigation.Direction) -> Unit,
) {
    Column {
        Spacer(modifier = Modifier.height(Spacing.spaceL))
        TiendaPrimaryButton(
            text = resourceHelper.getString(bottomButtonsUi.listMode.createNewCtaRes),
            onClick = { onEvent(Navigation.Direction(bottomButtonsUi.listMode.createNewListDestination)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spaceM),
        )
        Spacer(modifier = Modifier.height(Spacing.spaceL))
        // The secondary button and its bottom padding appear only when showImportButton is true;
        // otherwise the column ends with the spacer above.
        if (bottomButtonsUi.showImportButton) {
            // This when covers both ListMode values, so a new mode will not compile until it gets
            // a label here. The label differs per mode, while the click below always opens the
            // same importer with the current mode.
            val secondaryCta = when (bottomButtonsUi.listMode) {
                ListMode.DINNER -> resourceHelper.getString(R.string.dinners_create_dinner_import_from_lists_cta)
                ListMode.PRODUCT -> resourceHelper.getString(R.string.dinners_convert_lists_export_to_dinners_cta)
            }
            TiendaSecondaryButton(
                text = secondaryCta,
                onClick = { onEvent(Navigation.Direction(ListToDinnerImporterDestination(bottomButtonsUi.listMode))) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.spaceM)
                    .padding(bottom = Spacing.spaceM),
            )
        }
    }
}
