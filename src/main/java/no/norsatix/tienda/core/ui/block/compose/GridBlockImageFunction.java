/*
 * Adapts an ImageLoader and ResourceHelper pair into a Function1 that fills a LazyListScope with
 * grid item content, with no mode and a single path. Each invoke casts its argument to
 * LazyListScope, so any other type throws ClassCastException.
 */
package no.norsatix.tienda.core.ui.block.compose;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;

public final class GridBlockImageFunction implements Function1 {
    public final ImageLoader imageLoader;
    public final ResourceHelper helper;

    public GridBlockImageFunction(ResourceHelper resourceHelper, ImageLoader imageLoader) {
        this.helper = resourceHelper;
        this.imageLoader = imageLoader;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ImageLoader imageLoader = this.imageLoader;
        LazyListScope flagListScope = (LazyListScope) obj;
        return ComposableSingletons$LazyFlexibleGridBlockKt$3.gridItemContent(imageLoader, this.helper, flagListScope);
    }
}
