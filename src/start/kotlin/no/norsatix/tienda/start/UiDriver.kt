package no.norsatix.tienda.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Part of the start command: reads and drives a Compose window under Robolectric through the root's semantics owner (no ui-test). */
class UiDriver(private val activity: Activity) {

    /**
     * Lets the paused main looper run frames (recomposition, layout) for a while, in steps of 100 ms
     * of its clock, each also waiting that long in real time for network answers on other threads.
     */
    fun idle(ms: Long = 500) = repeat((ms / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    fun root(): RootForTest = findRoot(activity.window.decorView) ?: error("no Compose root in the window")

    private fun findRoot(v: View): RootForTest? {
        if (v is RootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    /** Every node of the merged semantics tree, depth first. */
    fun nodes(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root().semanticsOwner.rootSemanticsNode)
        return out
    }

    private fun label(n: SemanticsNode): String {
        val c = n.config
        val parts = ArrayList<String>()
        c.getOrNull(SemanticsProperties.Text)?.let { t -> parts += t.joinToString(" ") { it.text } }
        c.getOrNull(SemanticsProperties.EditableText)?.let { parts += "[" + it.text + "]" }
        c.getOrNull(SemanticsProperties.ContentDescription)?.let { parts += "(" + it.joinToString(" ") + ")" }
        if (c.getOrNull(SemanticsActions.OnClick) != null) parts += "<click>"
        if (c.getOrNull(SemanticsActions.SetText) != null) parts += "<input>"
        return parts.joinToString(" ")
    }

    /** One line per node that carries text, a description or an action. */
    fun dump(): String = nodes().map(::label).filter { it.isNotEmpty() }.joinToString("\n")

    private fun find(text: String) = nodes().firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
    } ?: error("no node with text '$text' in:\n" + dump())

    fun click(text: String) {
        val action = find(text).config.getOrNull(SemanticsActions.OnClick) ?: error("'$text' is not clickable")
        activity.runOnUiThread { action.action?.invoke() }
        idle()
    }

    fun type(label: String, value: String) {
        val action = find(label).config.getOrNull(SemanticsActions.SetText) ?: error("'$label' takes no text")
        activity.runOnUiThread { action.action?.invoke(AnnotatedString(value)) }
        idle()
    }

    /** Draws the decor view into a bitmap (software canvas) and writes a PNG. */
    fun screenshot(file: File): File {
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
