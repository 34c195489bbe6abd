package no.norsatix.tienda.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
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
import no.norsatix.tienda.stubs.Camera
import org.robolectric.Shadows.shadowOf

/** Part of the start command: reads and drives a Compose window under Robolectric through the root's semantics owner (no ui-test). */
class UiDriver(val activity: Activity) {

    /**
     * Lets the paused main looper run frames (recomposition, layout) for a while, in steps of 100 ms
     * of its clock, each also waiting that long in real time for network answers on other threads.
     */
    fun idle(ms: Long = 500) = repeat((ms / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The host lays Compose out again only when it draws, which it does not here; lazy lists
        // and pagers compose their items while laid out.
        // Only once the window has laid the view out itself: before that it has no size to lay out in.
        findRoot(activity.window.decorView)?.takeIf { (it as View).isLaidOut && it.width > 0 }?.measureAndLayoutForTest()
        Thread.sleep(100)
    }

    fun root(): RootForTest = findRoot(activity.window.decorView) ?: error("no Compose root in the window")

    /** The Compose roots of the activity's window, then of the dialogs and sheets shown above it. */
    fun roots(): List<RootForTest> = listOf(root()) + windowsAbove().mapNotNull(::findRoot)

    /** The activity's window, then those above it. */
    fun windows(): List<View> = listOf(activity.window.decorView) + windowsAbove()

    /** The windows the activity shows above its own (dialogs, sheets). */
    private fun windowsAbove(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>()
            .filter { it !== activity.window.decorView && it.isShown && ownedByActivity(it.context) }
    }

    /** The shown text views that are not Compose (a view dialog's title, message and buttons; a fragment's over the screen). */
    private fun dialogTexts(): List<android.widget.TextView> = viewTexts(windows())

    /** The shown text views under [tops] that are not Compose; with [inCompose] those a Compose root holds (AndroidView). */
    private fun viewTexts(tops: List<View>, inCompose: Boolean = false): List<android.widget.TextView> {
        val out = ArrayList<android.widget.TextView>()
        fun walk(v: View) {
            if (!v.isShown || (v is RootForTest && !inCompose)) return
            if (v is android.widget.TextView && v.text.isNotEmpty()) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        tops.forEach(::walk)
        return out
    }

    /** The shown clickable views (not Compose) described as [text]: an icon with no text of its own. */
    private fun describedViews(text: String): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown || v is RootForTest) return
            if (v.isClickable && v.contentDescription?.toString() == text) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().forEach(::walk)
        return out
    }

    /** The text views of the screen's AndroidViews (a view card in a Compose list). */
    private fun embeddedTexts(): List<android.widget.TextView> = viewTexts(listOf(root() as View), inCompose = true)

    private fun ownedByActivity(context: android.content.Context?): Boolean = when (context) {
        null -> false
        activity -> true
        is android.content.ContextWrapper -> ownedByActivity(context.baseContext)
        else -> false
    }

    private fun findRoot(v: View): RootForTest? {
        if (v is RootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    /** Every node of the merged semantics trees of [roots], depth first. */
    fun nodes(roots: List<RootForTest> = roots()): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        for (root in roots) {
            walk(root.semanticsOwner.rootSemanticsNode)
        }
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
        if (SemanticsProperties.Disabled in c) parts += "<disabled>"
        return parts.joinToString(" ")
    }

    /** One line per node that carries text, a description or an action. */
    fun dump(): String = (nodes().map(::label) + embeddedTexts().map { it.text.toString() } + dialogTexts().map { it.text.toString() + if (it.isClickable) " <click>" else "" })
        .filter { it.isNotEmpty() }.joinToString("\n")

    /**
     * The nodes showing [text] (as text, description or a field's text), topmost window first: what a sheet or dialog
     * shows covers the screen beneath it. "TEXT#N" stands for the N-th of them.
     */
    private fun find(text: String): List<SemanticsNode> {
        val label = withoutIndex(text)
        return roots().reversed().flatMap { nodes(listOf(it)) }.filter { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true ||
                n.config.getOrNull(SemanticsProperties.EditableText)?.text == label
        }
    }

    /** [text] without its "#N" suffix, if it has one. */
    private fun withoutIndex(text: String) = if (text.substringAfterLast('#', "").toIntOrNull() == null) text else text.substringBeforeLast('#')

    /** The click a touch on [node] would reach: its own, or a read-only node's nearest enclosing one. */
    private fun clickOf(node: SemanticsNode): (() -> Boolean)? {
        var n: SemanticsNode? = node
        while (n != null && (n.config.getOrNull(SemanticsActions.OnClick) == null || SemanticsProperties.Disabled in n.config)) n = n.parent
        return n?.config?.getOrNull(SemanticsActions.OnClick)?.action
    }

    /**
     * Clicks the (N-th) node showing [text] that a touch can click; where none declares a click (a row
     * that handles taps itself), taps the middle of the (N-th) node showing it.
     */
    fun click(text: String) {
        val nth = text.substringAfterLast('#', "").toIntOrNull() ?: 1
        val found = find(text)
        val action = found.mapNotNull(::clickOf).getOrNull(nth - 1)
        // A view dialog's button, or the clickable view (a list's row) around a text.
        val bare = withoutIndex(text)
        val button = dialogTexts().filter { it.text.toString() == bare }
            .mapNotNull { t -> generateSequence<View>(t) { it.parent as? View }.firstOrNull { it.isClickable } }.plus(describedViews(bare)).getOrNull(nth - 1)
        if (action == null && button != null) {
            activity.runOnUiThread { button.performClick() }
            idle()
        } else if (action != null) {
            activity.runOnUiThread { action() }
            idle()
        } else if (found.isEmpty() && embeddedTexts().any { it.text.toString() == text.substringBeforeLast('#') }) {
            // A view inside the Compose screen: a touch at its middle.
            val view = embeddedTexts().filter { it.text.toString() == text.substringBeforeLast('#') }[nth - 1]
            val at = IntArray(2).also(view::getLocationInWindow)
            val rootAt = IntArray(2).also((root() as View)::getLocationInWindow)
            val x = at[0] - rootAt[0] + view.width / 2f
            val y = at[1] - rootAt[1] + view.height / 2f
            swipe(x, y, x, y)
        } else {
            val node = found.getOrNull(nth - 1) ?: error("nothing shows '$text' in:\n" + dump())
            val center = node.boundsInRoot.center
            val owner = roots().first { r -> nodes(listOf(r)).any { it.layoutInfo === node.layoutInfo } } as View
            swipe(owner, center.x, center.y, center.x, center.y)
        }
    }

    /** Long-presses the (N-th) node showing [text]: its own long press or its nearest enclosing node's. */
    fun hold(text: String) {
        val nth = text.substringAfterLast('#', "").toIntOrNull() ?: 1
        val action = find(text).mapNotNull { node ->
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnLongClick)?.action }
        }.getOrNull(nth - 1) ?: error("nothing showing '$text' takes a long press in:\n" + dump())
        activity.runOnUiThread { action() }
        idle()
    }

    /** Runs the (N-th, "LABEL#N") custom accessibility action named [label], as TalkBack offers it on a node. */
    fun action(label: String) {
        val nth = label.substringAfterLast('#', "").toIntOrNull() ?: 1
        val name = if (nth == 1 && '#' !in label) label else label.substringBeforeLast('#')
        val action = nodes().flatMap { it.config.getOrNull(SemanticsActions.CustomActions).orEmpty() }
            .filter { it.label == name }.getOrNull(nth - 1) ?: error("no action '$label' in:\n" + dump())
        activity.runOnUiThread { action.action() }
        idle()
    }

    /** Taps the [nth] (1 first) check box or switch on the screen, top to bottom. */
    fun toggle(nth: Int) {
        val box = nodes().filter { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config }
            .getOrNull(nth - 1) ?: error("no check box $nth in:\n" + dump())
        activity.runOnUiThread { box.config[SemanticsActions.OnClick].action?.invoke() }
        idle()
    }

    /** Taps the [nth] (1 first) clickable node showing no text or description (an icon button given none), top to bottom. */
    fun icon(nth: Int) {
        val button = nodes().filter { n -> SemanticsActions.OnClick in n.config &&
            listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription, SemanticsProperties.EditableText).none { it in n.config } }
            .getOrNull(nth - 1) ?: error("no button $nth without text in:\n" + dump())
        activity.runOnUiThread { button.config[SemanticsActions.OnClick].action?.invoke() }
        idle()
    }

    /** Pulls the first vertical list down from its top to its bottom, as for pull-to-refresh. */
    fun pull() {
        val b = firstList().boundsInRoot
        swipe(b.center.x, b.top + 10f, b.center.x, b.bottom - 10f)
        idle()
    }

    private fun firstList(): SemanticsNode =
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } ?: error("no list in:\n" + dump())

    /**
     * Swipes the largest sideways-scrolling node (a pager) across: "left" shows the next page, "right" the one before.
     * "left@TEXT" swipes the row showing TEXT across the whole screen instead (a row's swipe actions).
     */
    fun swipe(direction: String) {
        val row = direction.substringAfter('@', "").takeIf { it.isNotEmpty() }?.let { find(it).firstOrNull() ?: error("nothing shows '$it' in:\n" + dump()) }
        val b = row?.boundsInRoot?.let { androidx.compose.ui.geometry.Rect(0f, it.top, (root() as View).width.toFloat(), it.bottom) }
            ?: (nodes().filter { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }
                .maxByOrNull { it.size.width * it.size.height } ?: error("nothing scrolls sideways in:\n" + dump())).boundsInRoot
        if (direction.substringBefore('@') == "left") swipe(b.right - 10f, b.center.y, b.left + 10f, b.center.y) else swipe(b.left + 10f, b.center.y, b.right - 10f, b.center.y)
    }

    /** One finger down at (x0, y0), moved in steps to (x1, y1), then up; the screen is left idle. */
    private fun swipe(x0: Float, y0: Float, x1: Float, y1: Float) = swipe(root() as View, x0, y0, x1, y1)

    /** The same, dispatched to [view] (the Compose root the coordinates are in). */
    private fun swipe(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val start = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float, at: Long) {
            val event = MotionEvent.obtain(start, start + at, action, x, y, 0)
            event.source = android.view.InputDevice.SOURCE_TOUCHSCREEN
            activity.runOnUiThread { view.dispatchTouchEvent(event) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, x0, y0, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, i * 16L)
        send(MotionEvent.ACTION_UP, x1, y1, 176)
        idle()
    }

    /** Scrolls the first vertical list by [pages] of its own height (negative: back up). */
    fun scroll(pages: Float) {
        val list = firstList()
        val action = list.config.getOrNull(SemanticsActions.ScrollBy)!!
        activity.runOnUiThread { action.action?.invoke(0f, list.size.height * pages) }
        idle()
    }

    fun type(label: String, value: String) {
        val found = find(label)
        // A view field (a dialog's, a fragment's over the screen), named by its hint.
        windows().flatMap { w -> w.touchables.filterIsInstance<android.widget.EditText>() }.firstOrNull { found.isEmpty() && it.hint?.toString() == label }
            ?.let { field -> activity.runOnUiThread { field.setText(value) }; return idle() }
        // A label drawn above its field names the first field after it.
        val action = found.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText) }
            ?: found.firstOrNull()?.let { l -> nodes().dropWhile { it.id != l.id }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText) } }
            ?: error("'$label' takes no text")
        activity.runOnUiThread { action.action?.invoke(AnnotatedString(value)) }
        idle()
    }

    /** Presses the device's back button; the screen is left idle. */
    fun back() {
        activity.runOnUiThread { (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        idle()
    }

    /**
     * The camera stand-in: "allow" grants the camera permission; a code answers the picture the app asked for with
     * one of that barcode. The screen is left idle.
     */
    fun camera(arg: String) {
        if (arg == "allow") Camera.allow(activity.application) else check(Camera.takePicture(activity, arg)) { "the app asked the camera for no picture" }
        idle()
    }

    /** Answers the file picker the app opened with the file at [path] ("cancel": backs out of it); the screen is left idle. */
    fun attach(path: String) {
        val shadow = shadowOf(activity)
        val request = checkNotNull(shadow.nextStartedActivityForResult) { "the app opened no picker" }.intent
        val file = File(path).absoluteFile
        activity.runOnUiThread {
            if (path == "cancel") shadow.receiveResult(request, android.app.Activity.RESULT_CANCELED, null)
            else shadow.receiveResult(request, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        }
        idle()
    }

    /** Says [heard] to the speech recognition the app is waiting for (null: backs out of it); the screen is left idle. */
    fun speak(heard: String?) {
        activity.runOnUiThread { check(no.norsatix.tienda.stubs.SpeechRecognizer.answer(activity, heard)) { "no speech recognition is waiting" } }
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
