/*
 * Wraps RemoveItemsUseCase$removeSelectedItems$2.updateUiModel as a Function1 that casts its
 * argument to RemoveItemsUiModel before delegating.
 */
package no.norsatix.tienda.data.usecase.removeorderitems;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsUiModel;

public final class RemoveItemsMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return RemoveItemsUseCase$removeSelectedItems$2.updateUiModel((RemoveItemsUiModel) obj);
    }
}
