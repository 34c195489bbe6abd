/*
 * Adapts navigation events to a single-argument function: the constructor captures the activity,
 * the nav controller, a close callback, a route string and a navigate callback. Each invoke casts
 * the incoming value to Navigation and hands it, with all five captured values, to one static
 * handler, returning whatever that handler returns.
 */
package no.norsatix.tienda.app;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;

public final class NavigationSubscriber implements Function1 {
    public final MainActivity activity;
    public final Function0 onClose;
    public final String route;
    public final Function1 onNavigate;
    public final NavController navController;

    public NavigationSubscriber(MainActivity activity, NavController navController, Function0 onClose, String route, Function1 onNavigate) {
        this.activity = activity;
        this.onClose = onClose;
        this.route = route;
        this.onNavigate = onNavigate;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object value) {
        NavController navController = this.navController;
        // Any value that is not a Navigation throws ClassCastException here, before the handler
        // runs.
        Navigation navigation = (Navigation) value;
        return MainActivity$subscribeToAppEventsNavigation$2.b(activity, onClose, route, onNavigate, navController, navigation);
    }
}
