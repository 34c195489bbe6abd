package no.norsatix.tienda.feature.debug.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.compose.koinInject
import org.koin.java.KoinJavaComponent

/**
 * The debug menu's change app version (`/android_native/change_version`): the version the app
 * reports to the server, kept; the app then starts again with it.
 */
@Composable
fun ChangeVersionDialog(
    navigator: DestinationsNavigator,
    sharedPreferenceHelper: SharedPreferenceHelper = koinInject(),
) {
    val confirmed = remember { mutableStateOf<Boolean?>(null) }
    ChangeEnvironmentDialog(
        title = "Change app version",
        label = "Version",
        initial = sharedPreferenceHelper.appVersion,
        onConfirm = ChangeEnvironmentDialogAction(confirmed, 1) as (String, Boolean) -> Any?,
        onDismiss = { navigator.popBackStack() },
    )
    ConfirmedEnvironment(confirmed) { navigator.popBackStack() }
}

/** The confirm of [ChangeVersionDialog], as ChangeEnvironmentDialogAction calls it. */
object `ChangeVersionDialogKt$ChangeVersionDialog$2` {
    /** A blank version changes nothing. */
    @JvmStatic
    fun onConfirm(confirmed: MutableState<Boolean?>, version: String, restartNow: Boolean): Any {
        if (version.isNotBlank()) {
            KoinJavaComponent.get<SharedPreferenceHelper>(SharedPreferenceHelper::class.java).saveAppVersion(version)
        }
        confirmed.value = restartNow
        return Unit
    }
}
