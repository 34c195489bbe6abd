/*
 * Shows the notification settings held by NotificationsViewModel and turns each tap into a UiEvent
 * sent to its onEvent. The screen collects uiState and picks one of three views: an error with
 * retry, a spinner while no data has come, or a lazy list. The list holds a system-off notice, one
 * switch row per kind and the pick-up slot picker. The switch and slot callbacks share the
 * (Boolean?, NotificationSlot?) shape, and each use here reads only its own half. The two objects
 * hold the back and retry actions as static functions that take the navigator or the event sink as
 * their argument.
 */
package no.norsatix.tienda.feature.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.notifications.cell.CellNotificationItem
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The notification settings: a switch per kind and the pick-up reminder's slot, each saved at
 * once; while the system keeps the app's notifications off, that is said first, with a way to its
 * settings.
 */
@Composable
fun NotificationsScreen(
    navigator: DestinationsNavigator,
    viewModel: NotificationsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // collectAsState recomposes the screen for every new UiModel the view model publishes.
    val uiState by viewModel.uiState.collectAsState()
    val onEvent: (UiEvent) -> Unit = viewModel::onEvent
    Scaffold(
        topBar = { TiendaToolBarWithBackButton(onBackPressed = NotificationScreenCallback(navigator, 0)::invoke, title = viewModel.title) },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        val modifier = Modifier
            .padding(padding)
            .fillMaxSize()
        val model = uiState.data
        // Failed is tested before the data, so a failure shows the error view even while earlier
        // settings are still held. Any other state that carries data draws the list.
        when {
            // When the failure has no message, the generic component_failed string is shown
            // instead.
            uiState is UiModel.Failed -> ErrorRetry(
                message = (uiState as UiModel.Failed).message ?: resourceHelper.getString(R.string.component_failed),
                resourceHelper = resourceHelper,
                modifier = modifier,
                onRetry = NotificationScreenCallback(onEvent, 1)::invoke,
            )
            // With no data yet and no failure, as right after the Loading the view model emits
            // first, a centred spinner fills the screen.
            model == null -> Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            else -> LazyColumn(modifier) {
                // The notice is the list's first item, so while the system blocks the app's
                // notifications it sits above the switches.
                if (!model.systemNotificationsEnabled) {
                    item {
                        Column(Modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
                            Text(resourceHelper.getString(R.string.notification_settings_system_off), style = TiendaTheme.typography.body)
                            // The button only sends OpenSystemSettings; the view model passes that
                            // on to NotificationsUseCase.openSystemSettings.
                            TiendaSecondaryButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = resourceHelper.getString(R.string.notification_settings_open_system),
                                onClick = { onEvent(NotificationsEvent.OpenSystemSettings) },
                            )
                        }
                    }
                }
                // Rows are keyed by item.key, which must be unique in the list, since Compose
                // rejects duplicate keys in one lazy list. The callback drops calls whose state
                // half is null, so only a switch change becomes a Toggle for that key.
                items(model.items, key = { it.key }) { item ->
                    CellNotificationItem(item, { enabled, _ -> if (enabled != null) onEvent(NotificationsEvent.Toggle(item.key, enabled)) })
                }
                // A null pickUpSlot leaves the picker out of the list entirely.
                model.pickUpSlot?.let { slot ->
                    item {
                        // Only a non-null slot becomes SelectSlot; the Boolean half of the shared
                        // callback is ignored.
                        PickUpNotificationSlot(slot, { _, picked -> if (picked != null) onEvent(NotificationsEvent.SelectSlot(picked)) })
                    }
                }
            }
        }
    }
}

/** Back, as NotificationScreenCallback (kind 0) hands it on. */
object `NotificationScreenKt$NotificationsScreen$3` {
    @JvmStatic
    fun a(navigator: DestinationsNavigator): Any {
        // Back leaves the settings by navigating up the navigator's stack.
        navigator.navigateUp()
        return Unit
    }
}

/** The retry of a failed load, as NotificationScreenCallback (other kinds) hands it on. */
object `NotificationScreenKt$NotificationsScreen$5` {
    @JvmStatic
    fun a(onEvent: Function1<UiEvent, Unit>): Any {
        // Retry is the shared UiEvent that the view model answers by calling its base class's
        // retry.
        onEvent(Retry)
        return Unit
    }
}
