/*
 * Builds LazyListScope content for the complaint screens. invoke takes the list scope and passes
 * it, with the loaded UiModel.Success, ResourceHelper, callback and ImageLoader, to either the
 * reasons list body or the products list body. The two constructors differ only in the order of
 * their last two parameters, and that order alone sets kind.
 */
package no.norsatix.tienda.feature.orderDetails.complaints;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.model.UiModel;

public final class SelectComplaintListCallback
implements Function1 {
    // Selects which lambda body invoke() runs; set by the chosen constructor.
    public final int kind;
    public final UiModel.Success success;
    public final ResourceHelper resourceHelper;
    public final Function1 callback;
    public final ImageLoader imageLoader;

    /**
     * Taking imageLoader before callback sets kind 1, which invoke routes to the complaint reasons
     * list.
     */
    public SelectComplaintListCallback(UiModel.Success success, ResourceHelper resourceHelper, ImageLoader imageLoader, Function1 callback) {
        this.kind = 1;
        this.success = success;
        this.resourceHelper = resourceHelper;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    /**
     * Taking callback before imageLoader sets kind 0, the products list. Swapping those two
     * arguments at a call site still compiles, because it picks the other overload, and builds the
     * other screen.
     */
    public SelectComplaintListCallback(UiModel.Success success, ResourceHelper resourceHelper, Function1 callback, ImageLoader imageLoader) {
        this.kind = 0;
        this.success = success;
        this.resourceHelper = resourceHelper;
        this.callback = callback;
        this.imageLoader = imageLoader;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                return SelectComplaintReasonsScreenKt$SelectReasonsForComplaintList$1$3.a(this.success, this.resourceHelper, this.callback, this.imageLoader, (LazyListScope)object);
            }
            case 0: 
                return SelectComplaintItemsScreenKt$SelectProductsForComplaintList$1$3.c(this.success, this.resourceHelper, this.callback, this.imageLoader, (LazyListScope)object);
        }
    }
}
