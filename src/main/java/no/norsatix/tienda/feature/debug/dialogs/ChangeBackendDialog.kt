package no.norsatix.tienda.feature.debug.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.data.repository.configuration.Site
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.compose.koinInject
import org.koin.java.KoinJavaComponent

/**
 * The debug menu's change backend (`/android_native/change_backend`): the address the app talks
 * to, kept as its site; the app then starts again against it.
 */
@Composable
fun ChangeBackendDialog(
    navigator: DestinationsNavigator,
    sharedPreferenceHelper: SharedPreferenceHelper = koinInject(),
) {
    val confirmed = remember { mutableStateOf<Boolean?>(null) }
    ChangeEnvironmentDialog(
        title = "Change backend",
        label = "Host",
        initial = sharedPreferenceHelper.fullHostAddress,
        onConfirm = ChangeEnvironmentDialogAction(confirmed, 0) as (String, Boolean) -> Any?,
        onDismiss = { navigator.popBackStack() },
    )
    ConfirmedEnvironment(confirmed) { navigator.popBackStack() }
}

/** The confirm of [ChangeBackendDialog], as ChangeEnvironmentDialogAction calls it. */
object `ChangeBackendDialogKt$ChangeBackendDialog$2$1` {
    /**
     * A host without a scheme is taken as https; a blank one goes back to the production site.
     */
    @JvmStatic
    fun onConfirm(confirmed: MutableState<Boolean?>, host: String, restartNow: Boolean): Any {
        val site = when {
            host.isBlank() -> Site.Prod()
            "://" in host -> Site.Custom(host.removeSuffix("/"))
            else -> Site.Custom("https://" + host.removeSuffix("/"))
        }
        KoinJavaComponent.get<SharedPreferenceHelper>(SharedPreferenceHelper::class.java).changeAppMode(site)
        confirmed.value = restartNow
        return Unit
    }
}
