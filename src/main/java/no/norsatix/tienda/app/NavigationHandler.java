package no.norsatix.tienda.app;

import android.os.Bundle;

import com.belretec.messenger.support.Eo1;
import com.belretec.messenger.support.Km1;
import com.belretec.messenger.support.ko1;

public final class NavigationHandler {
    public final MainActivity activity;
    public final Km1 navigator;

    public NavigationHandler(MainActivity activity, Km1 navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * Passes the arguments on unchanged, together with the activity and navigator fixed at
     * construction. No null checks happen here.
     */
    public final void handleNavigation(ko1 navController, Eo1 request, Bundle bundle) {
        MainActivity$onCreate$1$4$1.a(activity, navigator, navController, request, bundle);
    }
}
