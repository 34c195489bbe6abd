package com.belretec.messenger.support;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.feature.notifications.permission.NotificationPermissionScreenKt;

/**
 * Adapts a two-argument Compose callback, taking a composer and a changed value, to one of two
 * notification permission composables; the same four captured values, the helper, both callbacks
 * and the resource id, are passed to either one, and kind selects which runs.
 */
public final class NotificationPermissionLambda implements Function2 {
    public final int kind;
    public final ResourceHelper helper;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final int resId;

    public NotificationPermissionLambda(ResourceHelper helper, Function0 onFirst, Function0 onSecond, int resId, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.resId = resId;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // kind 0 calls renderContent and every other value calls renderScreen; changed must be an
        // Integer, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return NotificationPermissionScreenKt.renderContent(this.helper, this.onFirst, this.onSecond, this.resId, (Composer) composer, (Integer) changed);
            default:
                return NotificationPermissionScreenKt.renderScreen(this.helper, this.onFirst, this.onSecond, this.resId, (Composer) composer, (Integer) changed);
        }
    }
}
