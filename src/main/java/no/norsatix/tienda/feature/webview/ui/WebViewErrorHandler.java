/*
 * Two-argument callback, fixed to a ResourceHelper and a MutableState, that unboxes a Boolean,
 * casts a WebResourceError and passes all four to a static load-error handler.
 */
package no.norsatix.tienda.feature.webview.ui;

import android.webkit.WebResourceError;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.helper.ResourceHelper;

public final class WebViewErrorHandler implements Function2 {
    public final ResourceHelper resources;
    public final MutableState model;

    /**
     * Parameters arrive model first, though the handler takes the helper first.
     */
    public WebViewErrorHandler(MutableState model, ResourceHelper resourceHelper) {
        this.resources = resourceHelper;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return WebViewScreenKt$WebViewScreen$8.handleLoadError(this.resources, this.model, ((Boolean) p1).booleanValue(), (WebResourceError) p2);
    }
}
