// Stand-in for the Compose module of the Balloon tooltip library, which no registry here serves
// (not the real module). The view-based Balloon library is served and does the work: this wraps
// a composable, builds the tooltip from the caller's builder and shows it at that composable.
package com.skydoves.balloon.compose

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import com.skydoves.balloon.Balloon

/** The tooltip of one [Balloon] composable, shown next to what that composable lays out. */
class BalloonWindow internal constructor(private val balloon: Balloon, private val anchor: View) {
    internal var x = 0
    internal var y = 0
    internal var width = 0
    internal var height = 0
    internal var shown = false

    fun showAlignTop() = balloon.showAlignTop(anchor, x + width / 2 - anchor.width / 2, y - anchor.height)

    fun showAlignBottom() = balloon.showAlignBottom(anchor, x + width / 2 - anchor.width / 2, y + height - anchor.height)

    fun dismiss() = balloon.dismiss()
}

private val autoShown = java.util.WeakHashMap<Balloon.Builder, Boolean>()

/** A tooltip built with this set shows itself below its composable once that is laid out. */
var Balloon.Builder.autoShow: Boolean
    get() = autoShown[this] ?: false
    set(value) {
        autoShown[this] = value
    }

/** Lays out [content] and hands it the window of the tooltip [builder] describes. */
@Composable
fun Balloon(
    modifier: Modifier = Modifier,
    builder: Balloon.Builder,
    key: Any? = null,
    onBalloonWindowInitialized: ((BalloonWindow) -> Unit)? = null,
    content: @Composable (BalloonWindow) -> Unit,
) {
    val anchor = LocalView.current
    val window = remember(key, builder) {
        BalloonWindow(builder.build(), anchor).also { onBalloonWindowInitialized?.invoke(it) }
    }
    DisposableEffect(window) { onDispose { window.dismiss() } }
    Box(
        modifier.onGloballyPositioned {
            val bounds = it.boundsInRoot()
            window.x = bounds.left.toInt()
            window.y = bounds.top.toInt()
            window.width = bounds.width.toInt()
            window.height = bounds.height.toInt()
            if (builder.autoShow && !window.shown) {
                window.shown = true
                anchor.post { window.showAlignBottom() }
            }
        },
    ) {
        content(window)
    }
}
