/*
 * Hands pop-back handling for this navigation controller to subscribeToAppEventsPopBack.
 */
package no.norsatix.tienda.app

import androidx.navigation.NavHostController

internal suspend fun MainActivity.observePopBack(navController: NavHostController) {
  subscribeToAppEventsPopBack(navController)
}
