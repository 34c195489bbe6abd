package no.norsatix.tienda.feature.products.detail;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.app.navigation.model.ProductParam;
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi;

public final class ProductDetailCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The order is target, kind, argument. The types of target and argument are not checked until
     * invoke.
     */
    public ProductDetailCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 need a Function1 with a ProductDetailUi or a BrandUi, and kind 2 a
        // Function1 with a Share. Any other kind needs a DestinationsNavigator with a ProductParam. Kind 0 falls
        // through to the final return.
        switch (this.kind) {
            default: {
                return ProductDetailScreenKt$ProductDetailScreen$3$2$1$1.a((DestinationsNavigator)this.target, (ProductParam)this.argument);
            }
            case 2: {
                return ProductDetailScreenKt$ProductDetailScreen$3$2.a((Function1)this.target, (Navigation.Action.Share)this.argument);
            }
            case 1: {
                return ProductDetailHeaderKt$productDetailHeader$8$1.a((Function1)this.target, (ProductDetailUi.BrandUi)this.argument);
            }
            case 0: 
        }
        return ProductDetailHeaderKt$productDetailHeader$10.a((Function1)this.target, (ProductDetailUi)this.argument);
    }
}
