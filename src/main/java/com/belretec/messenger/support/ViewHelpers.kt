/*
 * Gathers small view and Compose helpers for the messenger UI. Three EditText extensions swap the
 * background and end icon to show focus, success or error. applyVectorTextParams resolves icon
 * sizes, drawables and padding from a VectorTextParams and applies them to a VectorTextView. The
 * Compose modifiers cover rotation, composed factories and a scrollable with platform overscroll,
 * and callWithLaxThreadPolicy runs a callable with StrictMode relaxed, then restores the previous
 * policy. Utf8Processor declares UTF-8 encode, decode and validation operations for subclasses to
 * implement.
 */
package com.belretec.messenger.support

import android.graphics.Point
import android.os.StrictMode
import android.view.View
import android.widget.EditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.internal.vision.zzjk
import com.google.protobuf.InvalidProtocolBufferException
import com.skydoves.balloon.vectortext.VectorTextView
import java.util.concurrent.Callable
import se.mathem.mathem.R

@Composable
fun ContentContainer(modifier: Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier, measurePolicy = MeasurePolicies.content)
}

internal fun EditText.setFocusableStyle() {
    // Zeros for every side remove all compound drawables, clearing the end icon that
    // setSuccessStyle or setErrorStyle may have left.
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    this.background = CompatDrawables.getDrawable(this.context, R.drawable.dixa_focusable_rounded_corners_white_background)
}

internal fun EditText.setSuccessStyle() {
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dixa_valid_check, 0)
    this.background = CompatDrawables.getDrawable(this.context, R.drawable.dixa_rounded_corners_success_white_background)
}

internal fun EditText.setErrorStyle() {
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dixa_error_message, 0)
    this.background = CompatDrawables.getDrawable(this.context, R.drawable.dixa_rounded_corners_error_white_background)
}

internal fun VectorTextView.applyVectorTextParams(vectorTextViewParams: VectorTextParams) {
    // Each dimension resolves in order: an explicit pixel value, then its own dimension resource,
    // then the shared iconSizeRes. For example, with iconHeight and iconHeightRes both null and
    // iconSizeRes set, the height comes from iconSizeRes; with all three null it stays null.
    var finalMaxSize = vectorTextViewParams.iconHeight
    val vectorTextViewParamsMaxSize = vectorTextViewParams.iconHeightRes
    val vectorTextViewParamsSize = vectorTextViewParams.iconSizeRes
    if (finalMaxSize == null) {
        if (vectorTextViewParamsMaxSize != null) {
            finalMaxSize = context.resources.getDimensionPixelSize(vectorTextViewParamsMaxSize.toInt())
        }
        if (finalMaxSize == null && vectorTextViewParamsSize != null) {
            finalMaxSize = context.resources.getDimensionPixelSize(vectorTextViewParamsSize.toInt())
        }
    }

    // The width follows the same order, using iconWidth, then iconWidthRes, then the same
    // iconSizeRes fallback.
    var finalSize = vectorTextViewParams.iconWidth
    val vectorTextViewParamsMinSize = vectorTextViewParams.iconWidthRes
    if (finalSize == null) {
        if (vectorTextViewParamsMinSize != null) {
            finalSize = context.resources.getDimensionPixelSize(vectorTextViewParamsMinSize.toInt())
        }
        if (finalSize == null && vectorTextViewParamsSize != null) {
            finalSize = context.resources.getDimensionPixelSize(vectorTextViewParamsSize.toInt())
        }
    }


    // A ready drawable takes priority over its resource ID. The result is then resized with both
    // resolved sizes and tinted with tintColor; the tint call is null-safe because
    // getVectorDrawable may return null, which leaves that side empty.
    var startDrawable = vectorTextViewParams.drawableStart
    if (startDrawable == null) {
        val drawableStart = vectorTextViewParams.drawableStartRes
        if (drawableStart != null) {
            startDrawable = CompatDrawables.getDrawable(context, drawableStart.toInt())
        }
    }
    if (startDrawable != null) {
        startDrawable = startDrawable.getVectorDrawable(context, finalSize, finalMaxSize)
        startDrawable?.setTint(vectorTextViewParams.tintColor)
    }

    // The end, bottom and top sides repeat the start side's resolution exactly, each with its own
    // drawable and resource fields.
    var endDrawable = vectorTextViewParams.drawableEnd
    if (endDrawable == null) {
        val drawableEnd = vectorTextViewParams.drawableEndRes
        if (drawableEnd != null) {
            endDrawable = CompatDrawables.getDrawable(context, drawableEnd.toInt())
        }
    }
    if (endDrawable != null) {
        endDrawable = endDrawable.getVectorDrawable(context, finalSize, finalMaxSize)
        endDrawable?.setTint(vectorTextViewParams.tintColor)
    }

    var bottomDrawable = vectorTextViewParams.drawableBottom
    if (bottomDrawable == null) {
        val drawableBottom = vectorTextViewParams.drawableBottomRes
        if (drawableBottom != null) {
            bottomDrawable = CompatDrawables.getDrawable(context, drawableBottom.toInt())
        }
    }
    if (bottomDrawable != null) {
        bottomDrawable = bottomDrawable.getVectorDrawable(context, finalSize, finalMaxSize)
        bottomDrawable?.setTint(vectorTextViewParams.tintColor)
    }

    var topDrawable = vectorTextViewParams.drawableTop
    if (topDrawable == null) {
        val drawableTop = vectorTextViewParams.drawableTopRes
        if (drawableTop != null) {
            topDrawable = CompatDrawables.getDrawable(context, drawableTop.toInt())
        }
    }
    if (topDrawable != null) {
        topDrawable = topDrawable.getVectorDrawable(context, finalSize, finalMaxSize)
        topDrawable?.setTint(vectorTextViewParams.tintColor)
    }

    // Mirror the horizontal drawables for right-to-left layouts.
    if (vectorTextViewParams.isRtlLayout) {
        // setCompoundDrawablesWithIntrinsicBounds takes absolute left, top, right and bottom
        // slots, so in RTL the end drawable goes left and the start drawable goes right.
        this.setCompoundDrawablesWithIntrinsicBounds(endDrawable, topDrawable, startDrawable, bottomDrawable)
    } else {
        this.setCompoundDrawablesWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable)
    }

    val drawablePadding = vectorTextViewParams.compoundDrawablePadding
    val drawablePaddingRsId = vectorTextViewParams.compoundDrawablePaddingRes
    // An explicit padding value wins over the resource; if both are null, the view's existing
    // padding is left unchanged.
    if (drawablePadding != null) {
        this.compoundDrawablePadding = drawablePadding.toInt()
    } else if (drawablePaddingRsId != null) {
        this.compoundDrawablePadding = context.resources.getDimensionPixelSize(drawablePaddingRsId.toInt())
    }

    // Set a content description for a11y.
    this.contentDescription = vectorTextViewParams.contentDescription
}

fun scaledByUnit(count: Int): Long = count * UnitScale.step

/**
 * Maps by ordinal, so reordering ProjectionKind's constants changes the result; any ordinal above
 * 2 throws NoWhenBranchMatchedException.
 */
fun ProjectionKind.toVarianceKind(): VarianceKind = when (ordinal) {
    0 -> VarianceKind.INV
    1 -> VarianceKind.IN
    2 -> VarianceKind.OUT
    else -> throw NoWhenBranchMatchedException()
}

fun View.screenLocation(): Point {
    val location = intArrayOf(0, 0)
    // getLocationOnScreen fills the array with x then y in screen pixels, which become the Point's
    // coordinates.
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}

// True when a link item covers any part of the text.
fun hasLinkAnnotation(text: AnnotatedText): Boolean {
    // Each annotation is tested against the whole text range, 0 until length; a null or empty
    // annotation list yields false.
    val length = text.text.length
    val annotations = text.annotations
    if (annotations != null) {
        for (index in 0 until annotations.size) {
            val range = annotations[index]
            if (range.item is LinkItem && TextRanges.intersects(0, length, range.start, range.end)) {
                return true
            }
        }
        return false
    }
    return false
}

fun Modifier.withComposedFactory(): Modifier =
    ComposedModifiers.composed(this, InspectorInfos.none, ComposedFactory())

fun Modifier.withAlternateComposedFactory(): Modifier =
    ComposedModifiers.composed(this, InspectorInfos.none, AlternateComposedFactory())

fun Modifier.rotatedBy(degrees: Float): Modifier =
    if (degrees != 0f) {
        androidx.compose.ui.graphics.a.b(this, 0f, 0f, 0f, 0f, 0f, 0f, degrees, null, false, 130815)
    } else {
        this
    }

@Composable
fun Modifier.overscrollScrollable(
    state: ScrollController,
    orientation: ScrollOrientation,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: FlingHandler,
    interactionSource: InteractionTracker,
    bringIntoViewHandler: BringIntoViewHandler? = null,
): Modifier {
    val context = LocalContext.current
    val overscrollConfig = OverscrollLocals.config.current
    // The overscroll effect is remembered per context and config, so recompositions reuse the same
    // instance; without a config, OverscrollHandlers.none is used instead.
    val overscrollEffect: OverscrollHandler = if (overscrollConfig != null) {
        remember(context, overscrollConfig) { EdgeEffectOverscroll(context, overscrollConfig) }
    } else {
        OverscrollHandlers.none
    }
    return androidx.compose.foundation.gestures.b.b(
        this.then(if (orientation == ScrollOrientation.Vertical) ScrollClips.vertical else ScrollClips.horizontal)
            .then(overscrollEffect.effectModifier),
        state,
        orientation,
        overscrollEffect,
        enabled,
        // Horizontal scrolling in right-to-left layouts keeps the requested direction.
        if (DirectionLocals.layoutDirection.current == LayoutDirectionMode.Rtl && orientation != ScrollOrientation.Vertical) {
            reverseScrolling
        } else {
            // Every other case passes the flag inverted: a vertical list with reverseScrolling
            // false passes true, while a horizontal RTL one passes false.
            !reverseScrolling
        },
        flingBehavior,
        interactionSource,
        bringIntoViewHandler,
    )
}

@Throws(Exception::class)
fun callWithLaxThreadPolicy(callable: Callable<*>): Any? {
    // The current policy is captured first so the finally block can restore it even if call
    // throws; the callable's result and any exception pass through unchanged.
    val threadPolicy = StrictMode.getThreadPolicy()
    try {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
        return callable.call()
    } finally {
        StrictMode.setThreadPolicy(threadPolicy)
    }
}

/**
 * Decode methods read size bytes starting at index. Encode and write methods fill out from offset
 * within length and return an Int. The scan and validation methods work between index and limit.
 */
abstract class Utf8Processor {
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeUtf8(bytes: ByteArray, index: Int, size: Int): String

    abstract fun encodeUtf8(input: String, out: ByteArray, offset: Int, length: Int): Int

    abstract fun partialIsValidUtf8(bytes: ByteArray, index: Int, limit: Int): Int

    abstract fun writeUtf8(input: String, out: ByteArray, offset: Int, length: Int): Int

    abstract fun scanUtf8(bytes: ByteArray, index: Int, limit: Int): Int

    @Throws(zzjk::class)
    abstract fun decodeUtf8Vision(bytes: ByteArray, index: Int, size: Int): String
}
