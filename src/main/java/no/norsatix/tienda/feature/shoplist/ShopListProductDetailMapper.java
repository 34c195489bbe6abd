package no.norsatix.tienda.feature.shoplist;

import com.belretec.messenger.support.w81;

import kotlin.jvm.functions.Function1;

/**
 * Stateless mapper whose argument must be a w81, or the cast throws.
 */
public final class ShopListProductDetailMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return ShoplistProductDetailScreenKt$ShoplistProductDetailScreen$4.configure((w81) p1);
    }
}
