package no.norsatix.tienda.app;

import com.belretec.messenger.support.Po1;
import com.belretec.messenger.support.Qc1;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.webview.WebviewPushViewModel;

public final class WebviewPushHandler implements Function1 {
    public final int kind;
    public final Object target;

    public WebviewPushHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Only kind 0 goes to the webview push view model. Every other kind casts target to Po1,
        // so target's type must match kind.
        switch (kind) {
            case 0:
                return MainActivity$onCreate$1$1$1$1.f((WebviewPushViewModel) target, (String) value);
            default:
                return MainActivity$onCreate$1$5$1$2.a((Po1) target, (Qc1) value);
        }
    }
}
