/*
 * Wraps a CategoryAndProductViewModel as a no-argument callback for ProductsMainScreen. invoke
 * hands the view model to one of two ProductsMainScreen$5 bodies.
 */
package no.norsatix.tienda.feature.products.category;

import kotlin.jvm.functions.Function0;

public final class CategoryAndProductCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final CategoryAndProductViewModel viewModel;

    public CategoryAndProductCallback(CategoryAndProductViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls a and every other value calls c. No cast is needed, since the field is
        // already typed.
        switch (this.kind) {
            default: {
                return ProductsMainScreenKt$ProductsMainScreen$5.c(this.viewModel);
            }
            case 0: 
                return ProductsMainScreenKt$ProductsMainScreen$5.a(this.viewModel);
        }
    }
}
