package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The feature components gallery's snackbars: a primary snackbar (with an action) and a secondary
 * one, each with a close. The buttons and the back are the first commit's SnackbarPreviewAction and
 * PaymentsOrSnackbarPreview.
 */
@Composable
fun SnackbarPreviewScreen(navigator: DestinationsNavigator) {
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = PaymentsOrSnackbarPreview(navigator, 1) as () -> Unit,
                title = "Snackbars",
                backgroundColor = TiendaTheme.semanticColors.background.primary,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        Column(Modifier.padding(padding)) {
            TextButton(SnackbarPreviewAction(scope, snackbarHostState, 0) as () -> Unit) { Text("Show primary snackbar") }
            TextButton(SnackbarPreviewAction(scope, snackbarHostState, 1) as () -> Unit) { Text("Show secondary snackbar") }
        }
    }
}

/** The back of [SnackbarPreviewScreen], as PaymentsOrSnackbarPreview (other selectors) calls it. */
object `SnackbarPreviewScreenKt$SnackbarPreviewScreen$1` {
    @JvmStatic
    fun onBack(navigator: DestinationsNavigator): Any {
        navigator.navigateUp()
        return Unit
    }
}

/** The buttons of [SnackbarPreviewScreen], as SnackbarPreviewAction calls them. */
object `SnackbarPreviewScreenKt$SnackbarPreviewScreen$3` {
    @JvmStatic
    fun onPrimaryClick(scope: CoroutineScope, hostState: SnackbarHostState): Any {
        scope.launch { hostState.showSnackbar("Primary snackbar", actionLabel = "Action", withDismissAction = true) }
        return Unit
    }

    @JvmStatic
    fun onSecondaryClick(scope: CoroutineScope, hostState: SnackbarHostState): Any {
        scope.launch { hostState.showSnackbar("Secondary snackbar", withDismissAction = true) }
        return Unit
    }
}

/**
 * The back of the payments profile preview, as PaymentsOrSnackbarPreview (selector 0) calls it. The
 * preview screen itself is not in the source, and no row of the gallery opens it.
 */
object `PaymentsProfilePreviewScreenKt$PaymentsProfilePreviewScreen$1` {
    @JvmStatic
    fun onBack(navigator: DestinationsNavigator): Any {
        navigator.navigateUp()
        return Unit
    }
}
