package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Lets the actions of a [SwipeBox] close the box again, typically after they ran.
 */
fun interface SwipeBoxAction {
    fun close()
}

/**
 * Wraps [content] in a row that slides towards the start when swiped, uncovering [actions] laid
 * out in a row at the end edge, as tall as the content. Let go past half the actions' width, the
 * row stays open; otherwise it springs back. The actions get a [SwipeBoxAction] to close the row.
 */
@Composable
fun SwipeBox(
    actions: @Composable RowScope.(SwipeBoxAction) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // How far the row is open, from 0 (closed) to the actions' width (fully open).
    val opened = remember { Animatable(0f) }
    var actionsWidth by remember { mutableFloatStateOf(0f) }
    var contentHeight by remember { mutableIntStateOf(0) }
    // Swiping towards the start opens the row: leftwards, or rightwards in right-to-left layouts.
    val direction = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 1f else -1f
    val swipeBoxAction = remember(opened, scope) {
        SwipeBoxAction { scope.launch { opened.animateTo(0f) } }
    }
    val draggableState = rememberDraggableState { delta ->
        scope.launch { opened.snapTo((opened.value + delta * direction).coerceIn(0f, actionsWidth)) }
    }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .height(with(LocalDensity.current) { contentHeight.toDp() })
                .onGloballyPositioned { actionsWidth = it.size.width.toFloat() }
                // Hidden while closed, so rounded content corners don't show the actions behind.
                .graphicsLayer { alpha = if (opened.value > 0f) 1f else 0f },
        ) {
            actions(swipeBoxAction)
        }
        Box(
            modifier = Modifier
                .onSizeChanged { contentHeight = it.height }
                .offset { IntOffset((opened.value * direction).roundToInt(), 0) }
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Horizontal,
                    onDragStopped = {
                        val target = if (opened.value > actionsWidth / 2) actionsWidth else 0f
                        opened.animateTo(target)
                    },
                ),
        ) {
            content()
        }
    }
}
