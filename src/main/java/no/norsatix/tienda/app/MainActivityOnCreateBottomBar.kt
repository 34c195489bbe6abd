package no.norsatix.tienda.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.belretec.messenger.support.BA2
import com.belretec.messenger.support.uT0
import no.norsatix.tienda.feature.base.TiendaBottomBar

/**
 * Inputs are lambdas so Content reads current items and badge state on each recomposition.
 */
internal class MainActivityOnCreateBottomBar(
  private val navController: NavHostController,
  private val currentDestination: BA2,
  private val bottomBarItems: () -> List<NavigationBarItem>,
  private val badgeState: () -> BadgeState,
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    // Nothing is drawn for an empty list; bottomBarItems() is read again for the bar itself.
    if (bottomBarItems().isNotEmpty()) {
      TiendaBottomBar(
        navController = navController,
        navigationBarItems = uT0.V(bottomBarItems()),
        badgeState = badgeState(),
        currentDestination = currentDestination,
      )
    }
  }
}
