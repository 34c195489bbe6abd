/*
 * Shows a dialog for entering a coupon code, driven by a UiModel<Unit> the caller supplies. The
 * typed code is reported through onClaim and closing through onDismiss; the dialog does not close
 * itself after a claim, leaving that to the caller.
 */
package no.norsatix.tienda.feature.cart.ui.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel

/**
 * The dialog that claims a coupon code: the code field, the reason the last code was refused
 * ([state] Failed), and the claim button, off while a claim is under way.
 */
@Composable
fun CellCouponDialog(
    state: UiModel<Unit>,
    resourceHelper: ResourceHelper,
    onClaim: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The typed code lives only in this dialog's composition, starting empty and reset each time
    // the dialog is shown afresh.
    var code by remember { mutableStateOf("") }
    // Back press or a tap outside calls onDismissRequest, which is the same onDismiss the cancel
    // button uses.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(resourceHelper.getString(R.string.cart_coupon_add)) },
        text = {
            Column {
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(resourceHelper.getString(R.string.cart_coupon_code)) },
                    singleLine = true,
                )
                (state as? UiModel.Failed)?.message?.let {
                    // Only a Failed state with a message shows text; a failure without a message
                    // shows nothing.
                    Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.critical)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onClaim(code) }, enabled = state !is UiModel.Loading) {
                // The claim button is off while the state is Loading; the code goes to onClaim
                // exactly as typed, untrimmed and even when empty.
                Text(resourceHelper.getString(R.string.cart_coupon_claim))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(resourceHelper.getString(R.string.cart_coupon_cancel)) }
        },
    )
}
