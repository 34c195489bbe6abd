package no.norsatix.tienda.feature.configuration;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

public final class LanguagePickerSupplier implements Function0 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    public final Object target;

    public LanguagePickerSupplier(Object target, int lambdaId) {
        this.lambdaId = lambdaId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Id 0 expects a DestinationsNavigator target and any other id a LanguagePickerViewModel. A wrong pairing
        // fails only on invoke.
        switch (this.lambdaId) {
            case 0:
                return LanguagePickerScreenKt$LanguagePickerScreen$3.providePickerViewModel((DestinationsNavigator) this.target);
            default:
                return LanguagePickerScreenKt$LanguagePickerScreen$4.trackPickerScreenView((LanguagePickerViewModel) this.target);
        }
    }
}
