/*
 * Asks the user to confirm deleting an address. The delete button uses the theme's critical text
 * colour and the cancel button its secondary colour.
 */
package no.norsatix.tienda.feature.address.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Asks whether to delete an address: [onConfirm] deletes it, [onDismiss] closes the question.
 */
@Composable
fun ConfirmDeleteAddressDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    // Delete calls onDismiss before onConfirm, so the dialog is told to close first. Cancel,
    // tapping outside the dialog or pressing back call only onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onDismiss(); onConfirm() }) {
                Text(stringResource(R.string.common_cta_delete), color = colors.text.critical)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel), color = colors.text.secondary) }
        },
        title = { Text(stringResource(R.string.delivery_confirm_delete_alert_title), style = TiendaTheme.typography.titleMedium) },
        modifier = modifier,
        containerColor = colors.background.primary,
    )
}
