package no.norsatix.tienda.core.common.ui.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

object WebViewInitializer {

    /** A web view laid out with [layoutParams]; [disableOverscroll] turns the overscroll glow off. */
    fun createWebView(
        context: Context,
        layoutParams: ViewGroup.LayoutParams,
        disableOverscroll: Boolean = false,
    ): WebView = WebView(context).apply {
        this.layoutParams = layoutParams
        if (disableOverscroll) overScrollMode = View.OVER_SCROLL_NEVER
    }
}
