/*
 * Sends an app-open event tagged with the user's login status, then an activation event, only when
 * the activity starts fresh.
 */
package no.norsatix.tienda.app

import android.os.Bundle
import no.norsatix.tienda.analytics.events.AppActivateEvent
import no.norsatix.tienda.analytics.events.AppOpenEvent

internal fun MainActivity.trackAppOpen(savedInstanceState: Bundle?) {
  if (savedInstanceState == null) {
    // If recreation, don't track the app open event
    analytics.track(AppOpenEvent(isCustomer = viewModel.isUserLoggedIn()))
    analytics.track(AppActivateEvent)
  }
}
