/*
 * Holds a DestinationsNavigator as a no-argument callback shared by two screens. Kind 0 runs the
 * CategoryListScreen body and any other kind runs a ProductsMainScreen body.
 */
package no.norsatix.tienda.feature.products.category;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

public final class CategoryListCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final DestinationsNavigator target;

    public CategoryListCallback(DestinationsNavigator target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The field is typed, so neither branch casts. A wrong target is rejected by the compiler
        // at the constructor call.
        switch (this.kind) {
            default: {
                return ProductsMainScreenKt$ProductsMainScreen$4.a(this.target);
            }
            case 0: 
                return CategoryListScreenKt$CategoryListScreen$3.a(this.target);
        }
    }
}
