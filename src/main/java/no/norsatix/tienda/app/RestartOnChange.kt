/*
 * Restarts the app in a new task when the supplied state is not null.
 */
package no.norsatix.tienda.app

import no.norsatix.tienda.core.common.ui.extensions.restartApp

internal suspend fun MainActivity.restartIfRequested(restartState: () -> Any?) {
  if (restartState() != null) {
    restartApp(
      changeTask = true,
    )
  }
}
