/*
 * A Function1 shared by two recipe detail callbacks: the index selects the callback, and the types
 * of the two stored objects change with it.
 */
package no.norsatix.tienda.feature.recipe.detail;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.model.UiModel;

public final class RecipeDetailLambda implements Function1 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    /**
     * For index 0, source is an ImageLoader and extra is a ResourceHelper, and the argument is a
     * LazyListScope for headerContent. For any other index, source is a RecipeDetailViewModel and
     * extra is a UiModel, and the argument is an Integer unboxed for onItemSelected.
     */
    public final Object source;
    public final Object extra;

    public RecipeDetailLambda(Object obj, int i, Object obj2) {
        this.index = i;
        this.source = obj;
        this.extra = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return ComposableSingletons$RecipeDetailHeaderKt$3.headerContent((ImageLoader) this.source, (ResourceHelper) this.extra, (LazyListScope) obj);
            default:
                return RecipeDetailsScreenKt$RecipeDetailsScreen$3$3$1$2.onItemSelected((RecipeDetailViewModel) this.source, (UiModel) this.extra, ((Integer) obj).intValue());
        }
    }
}
