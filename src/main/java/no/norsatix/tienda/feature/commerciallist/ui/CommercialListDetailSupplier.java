package no.norsatix.tienda.feature.commerciallist.ui;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

import no.norsatix.tienda.feature.commerciallist.viewmodel.CommercialListDetailViewModel;

public final class CommercialListDetailSupplier implements Function0 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * This must be a DestinationsNavigator for id 0 and a CommercialListDetailViewModel for any other id. The cast
     * happens only when invoked, so a wrong pairing is not caught at construction.
     */
    public final Object target;

    public CommercialListDetailSupplier(Object target, int lambdaId) {
        this.lambdaId = lambdaId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return CommercialListDetailScreenKt$CommercialListDetailScreen$2.provideDetailViewModel((DestinationsNavigator) this.target);
            default:
                return CommercialListDetailScreenKt$CommercialListDetailScreen$3.trackDetailScreenView(
                        (CommercialListDetailViewModel) this.target);
        }
    }
}
