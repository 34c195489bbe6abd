/*
 * Draws a Material 3 alert dialog from a TiendaAlertDialogModel and reports every interaction
 * through one onEvent callback as the UiEvent the model names for it. It keeps no visible state of
 * its own, so it stays on screen for as long as the caller keeps composing it. The dismiss request
 * goes through onAlertDialogAction, which sends onDismiss.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * An alert dialog built from [model]; every button and the dismiss request send the model's event
 * to onEvent. The negative button is shown when the model gives it a label or an event; without a
 * label it reads "cancel".
 */
@Composable
fun TiendaAlertDialog(
    model: TiendaAlertDialogModel,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // Theme colours and type are read once here and shared by all the slot lambdas below.
    val colors = TiendaTheme.semanticColors
    val typography = TiendaTheme.typography
    // The dismiss request comes from back presses and taps outside, which DialogProperties below
    // allows only when model.cancelable is true.
    AlertDialog(
        onDismissRequest = { onAlertDialogAction(onEvent, model) },
        confirmButton = {
            TextButton(onClick = { onEvent(model.onPositiveButtonClicked) }) {
                // The positive button has no fallback label, since the model requires
                // positiveAction.
                Text(text = model.positiveAction, style = typography.button, color = colors.text.link)
            }
        },
        dismissButton = if (model.negativeAction != null || model.onNegativeButtonClicked != null) {
            {
                // Example: negativeAction "No" with no onNegativeButtonClicked shows a "No" button
                // that sends onDismiss, the same event as a back press.
                TextButton(onClick = { onEvent(model.onNegativeButtonClicked ?: model.onDismiss) }) {
                    Text(
                        text = model.negativeAction ?: resourceHelper.getString(R.string.common_cancel),
                        style = typography.button,
                        color = colors.text.secondary,
                    )
                }
            }
        } else {
            // With neither a label nor an event there is no negative button at all, only the
            // positive one.
            null
        },
        title = model.title?.let { title ->
            { Text(text = title, style = typography.titleMedium, color = colors.text.primary) }
        },
        text = model.description?.let { description ->
            { Text(text = description, style = typography.body, color = colors.text.primary) }
        },
        containerColor = colors.background.primary,
        properties = DialogProperties(
            dismissOnBackPress = model.cancelable,
            dismissOnClickOutside = model.cancelable,
        ),
    )
}

/** Sends the model's dismiss event. */
fun onAlertDialogAction(onEvent: (UiEvent) -> Unit, model: TiendaAlertDialogModel) {
    onEvent(model.onDismiss)
}
