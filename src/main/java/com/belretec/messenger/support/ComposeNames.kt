package com.belretec.messenger.support

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import kotlin.reflect.KClass
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import org.koin.core.definition.KoinDefinition
import org.koin.dsl.binds

// Shrunken names of Compose runtime/UI/animation types and functions (and the merged holders that
// also carry a few other library functions).

typealias RP = Composer
typealias ZP = Composer
typealias Km1<T> = MutableState<T>
typealias di2<T> = State<T>
typealias Vl1 = MutableIntState
typealias My1 = PaddingValues
typealias xy0<P1, P2, P3, R> = Function3<P1, P2, P3, R>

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
}

object lF2 {
    /** `tween` in its defaults form: bit 0 of [mask] takes the default duration, bit 1 no delay, bit 2 the default easing. */
    fun <T> W(durationMillis: Int, delayMillis: Int, easing: Easing?, mask: Int): TweenSpec<T> = tween(
        if (mask and 1 != 0) AnimationConstants.DefaultDurationMillis else durationMillis,
        if (mask and 2 != 0) 0 else delayMillis,
        if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing,
    )

    fun k(definition: KoinDefinition<*>, clazz: KClass<*>): KoinDefinition<*> = definition.binds(arrayOf(clazz))
}
