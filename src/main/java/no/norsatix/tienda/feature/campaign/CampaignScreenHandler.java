/*
 * Forwards campaign-screen callbacks to their bodies. Ids 0 to 2 treat the target as a Function1
 * and pass it either a UiEvent or a Navigation. Any other id treats the target as a
 * MutableFloatState and updates the toolbar alpha from a Float argument.
 */
package no.norsatix.tienda.feature.campaign;

import androidx.compose.runtime.MutableFloatState;
import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;

public final class CampaignScreenHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Must be a Function1 for ids 0 to 2 and a MutableFloatState otherwise; the cast fails only at
     * invoke.
     */
    public final Object target;

    public CampaignScreenHandler(Object target, int lambdaId) {
        this.lambdaId = lambdaId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.lambdaId) {
            case 0:
                // Ids 0 and 2 both accept a UiEvent but call different bodies.
                return CampaignScreenKt$CampaignScreen$4$1$1$3.forwardListEvent((Function1) this.target, (UiEvent) obj);
            case 1:
                return CampaignScreenKt$CampaignScreen$4$1$1$5.navigateBack((Function1) this.target, (Navigation) obj);
            case 2:
                return CampaignScreenKt$CampaignScreen$4$1$1$6.relayListEvent((Function1) this.target, (UiEvent) obj);
            default:
                // A null argument throws NullPointerException on unboxing.
                float floatValue = ((Float) obj).floatValue();
                return SanityCampaignScreenKt$SanityCampaignScreen$2$2$1$1$2.updateToolbarAlpha((MutableFloatState) this.target, floatValue);
        }
    }
}
