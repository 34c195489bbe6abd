/*
 * Starts two child coroutines in the calling scope, but only when there are bottom-bar items. One
 * forwards push navigation events to the activity and the other handles pop-back events, so
 * neither blocks the other.
 */
package no.norsatix.tienda.app

import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.feature.base.BottomBarDestination
import no.norsatix.tienda.feature.webview.WebviewPushViewModel

internal suspend fun CoroutineScope.launchBottomBarSubscriptions(
  activity: MainActivity,
  bottomBarItems: () -> List<BottomBarDestination>,
  navController: NavHostController,
  currentDestination: DestinationSpec,
  webviewPushViewModel: WebviewPushViewModel,
) {
  // If the item list is empty, nothing is launched and the function returns at once.
  if (bottomBarItems().isNotEmpty()) {
    launch {
      activity.observePushEvents(navController, currentDestination, webviewPushViewModel)
    }

    launch {
      activity.observePopBack(navController)
    }
  }
}
