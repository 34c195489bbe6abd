/*
 * Draws the bottom bar inside an animated-visibility scope. The items and cart badge are read
 * through lambdas each time Content recomposes, while the navigation controller and current
 * destination are fixed when the class is built.
 */
package no.norsatix.tienda.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.belretec.messenger.support.uT0
import com.ramcosta.composedestinations.spec.DestinationSpec
import no.norsatix.tienda.feature.base.BottomBarDestination
import no.norsatix.tienda.feature.base.TiendaBottomBar

internal class MainActivityOnCreateBottomBar(
  private val navController: NavHostController,
  private val currentDestination: DestinationSpec,
  private val bottomBarItems: () -> List<BottomBarDestination>,
  private val badgeState: () -> CartBadge,
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    // An empty item list draws nothing; otherwise the lambda is called a second time to build the
    // destinations.
    if (bottomBarItems().isNotEmpty()) {
      TiendaBottomBar(
        navController = navController,
        destinations = uT0.V(bottomBarItems()),
        cartBadge = badgeState(),
        currentDestination = currentDestination,
      )
    }
  }
}
