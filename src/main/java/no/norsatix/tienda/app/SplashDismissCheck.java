package no.norsatix.tienda.app;

import com.belretec.messenger.support.Vg2;

public final class SplashDismissCheck implements Vg2 {
    @Override
    public final boolean d() {
        return MainActivity$dismissSplashAfterFinishedAnimation$2.a();
    }
}
