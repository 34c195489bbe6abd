package no.norsatix.tienda.core.ui.cell.compose

import android.annotation.SuppressLint
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.belretec.messenger.support.Spacing

/**
 * An HTML block drawn in a web view. A video block runs scripts and may start playing without a
 * tap, which embedded players need; plain HTML runs no scripts.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun CellHtmlContentWebView(
    content: String,
    isVideo: Boolean,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL),
        factory = { context ->
            WebView(context).apply {
                webViewClient = WebViewClient()
                setBackgroundColor(Color.TRANSPARENT)
                settings.javaScriptEnabled = isVideo
                settings.mediaPlaybackRequiresUserGesture = !isVideo
            }
        },
        update = { webView ->
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        },
    )
}
