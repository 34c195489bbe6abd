/*
 * Supplies the back action for two preview screens as a no-argument function, forwarding the
 * DestinationsNavigator captured at construction to the chosen onBack and returning its result.
 */
package no.norsatix.tienda.feature.debug.design.feature;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

/**
 * Both back actions share one DestinationsNavigator. Selector 0 picks the payments profile one.
 */
public final class PaymentsOrSnackbarPreview implements Function0 {
    public final int selector;
    public final DestinationsNavigator actionHost;

    /**
     * The navigator comes first and the selector second; the selector is not range-checked.
     */
    public PaymentsOrSnackbarPreview(DestinationsNavigator actionHost, int i) {
        this.selector = i;
        this.actionHost = actionHost;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PaymentsProfilePreviewScreenKt$PaymentsProfilePreviewScreen$1.onBack(this.actionHost);
            // Any selector other than 0, such as 1 or -1, routes to the Snackbar preview's back
            // action.
            default:
                return SnackbarPreviewScreenKt$SnackbarPreviewScreen$1.onBack(this.actionHost);
        }
    }
}
