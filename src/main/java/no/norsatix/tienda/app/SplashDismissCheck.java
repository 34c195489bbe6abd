/*
 * Decides whether the splash screen stays visible by asking one static check each time the splash
 * screen library polls.
 */
package no.norsatix.tienda.app;

import androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition;

public final class SplashDismissCheck implements KeepOnScreenCondition {
    @Override
    public final boolean shouldKeepOnScreen() {
        return MainActivity$dismissSplashAfterFinishedAnimation$2.a();
    }
}
