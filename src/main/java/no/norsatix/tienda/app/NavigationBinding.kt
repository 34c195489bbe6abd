package no.norsatix.tienda.app

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.app.navigation.analyticsName
import no.norsatix.tienda.app.navigation.isFullScreen
import no.norsatix.tienda.app.navigation.model.NavigationAnalytics
import no.norsatix.tienda.data.model.config.AppStart

internal suspend fun MainActivity.bindNavigation(
  navController: NavHostController,
  showBottomBar: MutableState<Boolean>,
) {
  // Runs on every destination change (through NavigationHandler, the listener's compiled form).
  navController.addOnDestinationChangedListener(NavigationHandler(this, showBottomBar)::handleNavigation)
}

/** One destination change; arguments may be null, so reads below are null-safe. */
internal fun MainActivity.onDestinationChanged(showBottomBar: MutableState<Boolean>, arguments: Bundle?) {
    val isFullScreen = arguments.isFullScreen()
    // Bottom bar hides for full-screen destinations and while a started app keeps its splash.
    showBottomBar.value = !isFullScreen &&
      (viewModel.appStart.value as? AppStart.Success)?.keepSplash != true
    val analyticsName = arguments.analyticsName(this)
    // Analytics details passed along as a navigation argument
    val arg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // The class-typed getParcelable exists from API 33; older versions need the deprecated
      // generic form.
      arguments?.getParcelable("param", NavigationAnalytics::class.java)
    } else {
      @Suppress("DEPRECATION")
      arguments?.getParcelable<NavigationAnalytics>("param")
    }

    // The screen name is set even when null, but ScreenViewEvent is tracked only with a name;
    // non-full-screen counts as POPUP.
    analytics.setScreenName(analyticsName)
    analyticsName?.let {
      analytics.track(
        ScreenViewEvent(
          screenName = analyticsName,
          screenExtraId = arg?.extraId,
          screenExtraName = arg?.extraName,
          navigationStyle = if (isFullScreen) ScreenViewNavigationStyle.FULL_SCREEN else ScreenViewNavigationStyle.POPUP,
        ),
      )
    }
}
