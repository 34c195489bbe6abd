package com.belretec.messenger.support

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import kotlin.reflect.KClass
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.definition.KoinDefinition
import org.koin.dsl.binds

// Shrunken names of Compose runtime/UI/animation functions (and the merged holders that
// also carry a few other library functions).

object PP {
    /** The marker `rememberedValue()` returns when nothing is stored yet. */
    val a: Any? get() = Composer.Empty
}

object aQ {
    val a: Boolean get() = isTraceInProgress()
}

object Mj1 {
    val a: Modifier = Modifier
}

object b12 {
    fun <T> n(value: T): MutableState<T> = mutableStateOf(value)
    fun a(): CompletableJob = Job()
}

object uT0 {
    fun <T> V(items: Iterable<T>): ImmutableList<T> = items.toImmutableList()
    fun <T> W(items: Iterable<T>): PersistentList<T> = items.toPersistentList()
}

object lF2 {
    /** `tween` in its defaults form: bit 0 of [mask] takes the default duration, bit 1 no delay, bit 2 the default easing. */
    fun <T> W(durationMillis: Int, delayMillis: Int, easing: Easing?, mask: Int): TweenSpec<T> = tween(
        if (mask and 1 != 0) AnimationConstants.DefaultDurationMillis else durationMillis,
        if (mask and 2 != 0) 0 else delayMillis,
        if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing,
    )

    fun k(definition: KoinDefinition<*>, clazz: KClass<*>): KoinDefinition<*> = definition.binds(arrayOf(clazz))

    /** A fresh "load more" signal: false until the list end is shown. */
    fun b(): MutableStateFlow<Boolean> = MutableStateFlow(false)
}

/** `RectangleShape`, which `Modifier.background(color)` passes for its shape. */
object VY {
    val m: Shape get() = RectangleShape
}

/** The `Alignment` constants, under the shrunken field names callers use. */
object w7 {
    val b: Alignment get() = Alignment.TopStart
    val d: Alignment get() = Alignment.TopEnd
    val f: Alignment get() = Alignment.Center
    val k: Alignment.Vertical get() = Alignment.Top
    val l: Alignment.Vertical get() = Alignment.CenterVertically
    val n: Alignment.Horizontal get() = Alignment.Start
    val o: Alignment.Horizontal get() = Alignment.CenterHorizontally
}

object Gp2 {
    val g: TextAlign get() = TextAlign.Start
}

/** Semantics property setters (value first, then the receiver). */
object X62 {
    fun f(value: String, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = value
    }

    fun h(value: String, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = value
    }
}

object uZ1 {
    fun a(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
}

object q32 {
    /** `Updater.set`: hands [value] to the node being emitted through [block] when it changed. */
    fun <T, V> o(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)
}
