/*
 * Pairs the activity with a Compose mutable navigator state and forwards each navigation callback,
 * plus these two captured values, to one static handler.
 */
package no.norsatix.tienda.app;

import android.os.Bundle;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class NavigationHandler {
    public final MainActivity activity;
    public final MutableState navigator;

    public NavigationHandler(MainActivity activity, MutableState navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * The controller, destination and bundle are passed on unchanged; this method adds only the
     * captured activity and navigator.
     */
    public final void handleNavigation(NavController navController, NavDestination request, Bundle bundle) {
        MainActivity$onCreate$1$4$1.a(activity, navigator, navController, request, bundle);
    }
}
