package no.norsatix.tienda.feature.debug.dialogs

import android.content.Context
import android.os.Process
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.restartApp

/**
 * The body of the change backend and change version dialogs: a text field and a "Restart now"
 * check, confirmed through [onConfirm] (the first commit's ChangeEnvironmentDialogAction) or
 * cancelled through [onDismiss].
 */
@Composable
internal fun ChangeEnvironmentDialog(
    title: String,
    label: String,
    initial: String,
    onConfirm: (String, Boolean) -> Any?,
    onDismiss: () -> Unit,
) {
    val text = remember { mutableStateOf(initial) }
    val restartNow = remember { mutableStateOf(true) }
    Surface(color = TiendaTheme.semanticColors.background.primary) {
        Column(Modifier.padding(Spacing.medium)) {
            Text(title, style = TiendaTheme.typography.title)
            OutlinedTextField(text.value, { text.value = it }, label = { Text(label) }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(restartNow.value, { restartNow.value = it })
                Text("Restart now")
            }
            Row {
                TextButton(onDismiss) { Text("Cancel") }
                TextButton({ onConfirm(text.value.trim(), restartNow.value) }) { Text("Confirm") }
            }
        }
    }
}

/**
 * After a confirm ([confirmed] set): restarts the app in a new process when asked (the clients are
 * built once per process with the server address and version of their start), else closes.
 */
@Composable
internal fun ConfirmedEnvironment(confirmed: MutableState<Boolean?>, onClose: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(confirmed.value) {
        when (confirmed.value) {
            true -> context.restartProcess()
            false -> onClose()
            null -> Unit
        }
    }
}

private fun Context.restartProcess() {
    restartApp(changeTask = true)
    Process.killProcess(Process.myPid())
}
