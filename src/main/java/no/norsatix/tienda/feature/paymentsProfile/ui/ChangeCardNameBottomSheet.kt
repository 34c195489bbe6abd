/*
 * Shows a modal bottom sheet with a single-line name field and a save button for one payment card.
 * The field's text lives in local state seeded from the card's name, or from empty text when the
 * card has none. Save hands the trimmed text to onSave, and a dismiss request from the sheet calls
 * onDismiss. The caller decides what both callbacks do and when the sheet is shown.
 */
package no.norsatix.tienda.feature.paymentsProfile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi

/** The sheet that names [card]: its name field (the current name to start with) and save. */
@Composable
fun ChangeCardNameBottomSheet(
    card: PaymentCardUi,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
    resourceHelper: ResourceHelper,
) {
    // The state is keyed on card.id. Opening the sheet for another card restarts the text from
    // that card's name, while recompositions for the same card keep what was typed.
    var name by remember(card.id) { mutableStateOf(card.name.orEmpty()) }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = TiendaTheme.semanticColors.surface.primary) {
        Column(Modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
            Text(resourceHelper.getString(R.string.profile_payment_card_change_name), style = TiendaTheme.typography.title)
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(resourceHelper.getString(R.string.profile_payment_card_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Save stays disabled for blank text, so onSave never gets blank text. For example, "
            // Visa  " is sent as "Visa", and "   " cannot be sent at all.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.profile_payment_card_save_name),
                onClick = { onSave(name.trim()) },
                enabled = name.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
