/*
 * Packs the two Snackbar preview click actions into one Function0, and each call passes the
 * captured CoroutineScope and SnackbarHostState to onPrimaryClick or onSecondaryClick, depending
 * on the selector fixed at construction.
 */
package no.norsatix.tienda.feature.debug.design.feature;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.material3.SnackbarHostState;

import kotlin.jvm.functions.Function0;

public final class SnackbarPreviewAction implements Function0 {
    public final int selector;
    /**
     * Holds the scope given as launchScope, which both branches pass first.
     */
    public final CoroutineScope state;
    /**
     * Holds the SnackbarHostState given as themeConfig, which both branches pass second.
     */
    public final SnackbarHostState callback;

    public SnackbarPreviewAction(CoroutineScope launchScope, SnackbarHostState themeConfig, int i) {
        this.selector = i;
        this.state = launchScope;
        this.callback = themeConfig;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SnackbarPreviewScreenKt$SnackbarPreviewScreen$3.onPrimaryClick(this.state, this.callback);
            // Any selector other than 0 triggers the secondary click, so 1 and 7 behave alike.
            default:
                return SnackbarPreviewScreenKt$SnackbarPreviewScreen$3.onSecondaryClick(this.state, this.callback);
        }
    }
}
