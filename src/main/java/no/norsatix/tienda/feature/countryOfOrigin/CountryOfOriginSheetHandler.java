package no.norsatix.tienda.feature.countryOfOrigin;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

public final class CountryOfOriginSheetHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;

    public CountryOfOriginSheetHandler(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so every id expects a UiEvent. The ids differ only in which
        // preview body runs, and ids above 2 all run the last one.
        UiEvent it = (UiEvent) obj;
        switch (this.lambdaId) {
            case 0:
                return ComposableSingletons$CountryOfOriginBottomSheetKt$2.previewInRule(it);
            case 1:
                return ComposableSingletons$CountryOfOriginBottomSheetKt$3.previewInRuleVariant(it);
            case 2:
                return ComposableSingletons$CountryOfOriginBottomSheetKt$4.previewOutRule(it);
            default:
                return ComposableSingletons$CountryOfOriginBottomSheetKt$5.previewOutRuleVariant(it);
        }
    }
}
