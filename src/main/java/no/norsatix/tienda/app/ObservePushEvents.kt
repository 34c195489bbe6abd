package no.norsatix.tienda.app

import androidx.navigation.NavHostController
import com.belretec.messenger.support.BA2
import no.norsatix.tienda.feature.webview.WebviewPushViewModel

internal suspend fun MainActivity.observePushEvents(
  navController: NavHostController,
  currentDestination: BA2,
  webviewPushViewModel: WebviewPushViewModel,
) {
  // The destination is handed over as a lambda; every received message is forwarded to
  // webviewPushViewModel.
  subscribeToAppEventsNavigation(
    navController,
    { currentDestination },
  ) { message ->
    webviewPushViewModel.pushReceived(message)
  }
}
