package no.norsatix.tienda.feature.shoplist;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Stateless mapper whose argument must be a UiEvent, or the cast throws.
 */
public final class ShopListProductDetailMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return ShoplistProductDetailScreenKt$ShoplistProductDetailScreen$4.configure((UiEvent) p1);
    }
}
