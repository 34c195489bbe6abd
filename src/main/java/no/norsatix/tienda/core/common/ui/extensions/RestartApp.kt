package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Restarts the app once when it enters the composition: through this action when there is one,
 * otherwise by starting the launcher activity again ([restartApp]; [changeTask] gives it a fresh
 * task).
 */
@Composable
fun (() -> Unit)?.RestartApp(changeTask: Boolean) {
    val context = LocalContext.current
    val action = this
    LaunchedEffect(action, changeTask) {
        if (action != null) action() else context.restartApp(changeTask)
    }
}
