/*
 * Subscribes to app navigation events, supplying the captured current destination through a lambda
 * and passing each received push message to the webview push view model.
 */
package no.norsatix.tienda.app

import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.spec.DestinationSpec
import no.norsatix.tienda.feature.webview.WebviewPushViewModel

internal suspend fun MainActivity.observePushEvents(
  navController: NavHostController,
  currentDestination: DestinationSpec,
  webviewPushViewModel: WebviewPushViewModel,
) {
  subscribeToAppEventsNavigation(
    navController,
    { currentDestination },
  ) { message ->
    webviewPushViewModel.pushReceived(message)
  }
}
