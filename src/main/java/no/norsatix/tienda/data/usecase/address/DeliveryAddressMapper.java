/*
 * Combines a DeliveryAddressSearchUi argument with a stored target whose type depends on mode:
 * mode 0 treats the target as another DeliveryAddressSearchUi and passes both to selectFirst, and
 * any other mode treats it as a DataResult passed to withErrorDescription.
 */
package no.norsatix.tienda.data.usecase.address;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.data.model.DataResult;
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi;

public final class DeliveryAddressMapper implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    /**
     * Cast at each call rather than when stored, so a target that does not fit its mode fails only
     * at invoke.
     */
    public final Object target;

    public DeliveryAddressMapper(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return DeliveryAddressDetailUseCase$getOutputFlow$2.selectFirst((DeliveryAddressSearchUi) this.target, (DeliveryAddressSearchUi) obj);
            default:
                return DeliveryAddressDetailUseCase$registerUseCase$2$1$4.withErrorDescription((DataResult) this.target, (DeliveryAddressSearchUi) obj);
        }
    }
}
