/*
 * Wraps five captured dependencies as a Function1 that fills a LazyListScope with the section
 * list. invoke casts its argument to LazyListScope and passes it, together with the stored
 * sections, resource helper, click callback, analytics helper and image loader, to
 * SectionListingScreenKt$SectionListingScreen$4$2$1$3.sectionListContent, returning whatever that
 * returns.
 */
package no.norsatix.tienda.feature.products.sectionlisting.ui;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.analytics.AnalyticsHelper;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;

public final class SectionListingContentLambda implements Function1 {
    public final AnalyticsHelper analyticsHelper;
    public final ImageLoader imageLoader;
    public final ResourceHelper resourceHelper;
    public final Function1 onSectionClick;
    public final List sections;

    /**
     * The constructor order (list, image loader, resource helper, analytics helper, click
     * callback) differs from the order used in invoke, so callers must follow this signature and
     * not the call below.
     */
    public SectionListingContentLambda(List list, ImageLoader imageLoader, ResourceHelper resourceHelper, AnalyticsHelper analyticsHelper, Function1 function1) {
        this.sections = list;
        this.resourceHelper = resourceHelper;
        this.onSectionClick = function1;
        this.analyticsHelper = analyticsHelper;
        this.imageLoader = imageLoader;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ImageLoader imageLoader = this.imageLoader;
        return SectionListingScreenKt$SectionListingScreen$4$2$1$3.sectionListContent(this.sections, this.resourceHelper, this.onSectionClick, this.analyticsHelper, imageLoader, (LazyListScope) obj);
    }
}
