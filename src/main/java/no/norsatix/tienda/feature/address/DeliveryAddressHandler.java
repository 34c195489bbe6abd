/*
 * Adapts the address screens' callbacks to Function1. For ids 0 to 4, a captured
 * DeliveryAddressViewModel and the event argument go to one address-search body. Input changes
 * cover advanced search options, nearby pickup points and query edits, while UiEvents cover alerts
 * and additional info. Every other id instead treats the target as a navigation callback for the
 * delivery-address list screen.
 */
package no.norsatix.tienda.feature.address;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.core.ui.cell.compose.InputChange;
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressViewModel;

public final class DeliveryAddressHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Must be a DeliveryAddressViewModel for ids 0 to 4 and a Function1 for any other id.
     */
    public final Object target;

    public DeliveryAddressHandler(Object target, int lambdaId) {
        this.lambdaId = lambdaId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0, 3 and 4 take an InputChange, 1 and 2 a UiEvent, and the default a Navigation. A
        // mismatched id and target throws ClassCastException only when invoked, not at
        // construction.
        switch (this.lambdaId) {
            // Every case from 0 to 4 passes the same view model, so several instances built on one
            // target all drive that single view model.
            case 0:
                return AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$1.onAdvancedSearchOptions(
                        (DeliveryAddressViewModel) this.target, (InputChange) obj);
            case 1:
                return AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$2$1.onAlertEvent(
                        (DeliveryAddressViewModel) this.target, (UiEvent) obj);
            case 2:
                return AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$3.onAdditionalInfoEvent(
                        (DeliveryAddressViewModel) this.target, (UiEvent) obj);
            case 3:
                return AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$4.onNearbyPickupPoint(
                        (DeliveryAddressViewModel) this.target, (InputChange) obj);
            case 4:
                return AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$5.onQueryChanged(
                        (DeliveryAddressViewModel) this.target, (InputChange) obj);
            // Reached by any id outside 0 to 4; for example, 5 or -1 both route a Navigation to
            // the outer Function1.
            default:
                return DeliveryAddressListScreenKt$DeliveryAddressListScreen$4.onNavigation((Function1) this.target, (Navigation) obj);
        }
    }
}
