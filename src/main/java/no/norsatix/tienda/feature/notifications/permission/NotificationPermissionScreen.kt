/*
 * Shows the request for the POST_NOTIFICATIONS permission and leaves the screen once the user
 * answers. The screen marks the prompt as shown through its view model and registers a permission
 * launcher. It builds allow and decline actions that all end in popBackStack, and
 * NotificationPermissionContent then draws the title, body and two buttons. In full-screen mode a
 * toolbar with a close icon sits on top, and the content takes the remaining height. renderContent
 * and renderScreen draw the same body, or the full page, with a title the caller chooses.
 */
package no.norsatix.tienda.feature.notifications.permission

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Asks for the permission to post notifications. Shown full screen or as a sheet ([isFullScreen]);
 * either answer closes it. Opening it counts as having shown the prompt.
 */
@Composable
fun NotificationPermissionScreen(
    navigator: DestinationsNavigator,
    isFullScreen: Boolean,
    viewModel: NotificationPermissionViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Keyed on Unit, the effect runs when the screen enters composition and not again on
    // recomposition, so markShown is called once per display.
    LaunchedEffect(Unit) {
        viewModel.markShown()
    }
    // Whatever the user answers, the prompt has done its job.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        navigator.popBackStack()
    }
    val onAllow: () -> Unit = {
        // Before Android 13 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The launcher was registered during composition, as the Activity Result API requires;
            // here it is only launched, from a click.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            navigator.popBackStack()
        }
    }
    // Declining needs no system call, and the toolbar's close icon uses the same action.
    val onNotNow: () -> Unit = { navigator.popBackStack() }

    // In full-screen mode the column fills the whole window; as a sheet it only wraps its
    // content's height.
    Column(
        modifier = Modifier
            .then(if (isFullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        if (isFullScreen) {
            TiendaToolBarWithBackButton(
                onBackPressed = onNotNow,
                backgroundColor = TiendaTheme.semanticColors.background.primary,
                iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
            )
        }
        // In full-screen mode weight(1f) gives the content all the height under the toolbar, so
        // its centred arrangement puts the texts mid-page. In the sheet the content keeps its own
        // height.
        NotificationPermissionContent(
            resourceHelper = resourceHelper,
            onAllow = onAllow,
            onNotNow = onNotNow,
            modifier = if (isFullScreen) Modifier.weight(1f) else Modifier,
        )
    }
}

/**
 * The prompt's body without any toolbar. The title is a string resource id, so callers can reuse
 * the body with another heading.
 */
@Composable
internal fun NotificationPermissionContent(
    resourceHelper: ResourceHelper,
    onAllow: () -> Unit,
    onNotNow: () -> Unit,
    modifier: Modifier = Modifier,
    title: Int = R.string.notification_permission_title,
) {
    // spacedBy with CenterVertically both spaces the four children and centres the group when the
    // column is taller than they are.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Spacing.large),
        verticalArrangement = Arrangement.spacedBy(Spacing.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = resourceHelper.getString(title),
            style = TiendaTheme.typography.heading,
            color = TiendaTheme.semanticColors.text.primary,
            textAlign = TextAlign.Center,
        )
        Text(
            text = resourceHelper.getString(R.string.notification_permission_body),
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.secondary,
            textAlign = TextAlign.Center,
        )
        KButton(
            onClick = onAllow,
            text = resourceHelper.getString(R.string.notification_permission_allow),
            modifier = Modifier.fillMaxWidth(),
        )
        // Allow uses KButton's default type and Not now the SECONDARY type, both at full width.
        KButton(
            onClick = onNotNow,
            text = resourceHelper.getString(R.string.notification_permission_not_now),
            modifier = Modifier.fillMaxWidth(),
            type = KButtonType.SECONDARY,
        )
    }
}

/**
 * The prompt's body, as NotificationPermissionLambda (kind 0) draws it: [onFirst] allows, [onSecond]
 * declines, [resId] is the title.
 */
@Composable
fun renderContent(helper: ResourceHelper, onFirst: () -> Unit, onSecond: () -> Unit, resId: Int): Any {
    // Draws only the body, with the given resource id as its title; the Unit result is returned
    // typed as Any.
    NotificationPermissionContent(resourceHelper = helper, onAllow = onFirst, onNotNow = onSecond, title = resId)
    return Unit
}

/** The prompt on a full page with its close icon, as NotificationPermissionLambda (other kinds) draws it. */
@Composable
fun renderScreen(helper: ResourceHelper, onFirst: () -> Unit, onSecond: () -> Unit, resId: Int): Any {
    // Builds the full-page layout without the permission launcher, so onFirst and onSecond alone
    // decide what the buttons do.
    Column(Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        TiendaToolBarWithBackButton(
            onBackPressed = onSecond,
            backgroundColor = TiendaTheme.semanticColors.background.primary,
            iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
        )
        // Uses the same weight as full-screen mode, so the body fills the height under the close
        // toolbar.
        NotificationPermissionContent(resourceHelper = helper, onAllow = onFirst, onNotNow = onSecond, modifier = Modifier.weight(1f), title = resId)
    }
    return Unit
}
