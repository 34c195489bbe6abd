package com.belretec.messenger.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda

/** Calls a composable from compiled-form code that holds its composer: a composable lambda is a `(Composer, Int) -> T`. */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compose(block: @Composable () -> T): T = (block as (Composer, Int) -> T)(this, 1)

/**
 * A compiled-form composable lambda, seen as the composable it is, in the restartable wrapper the
 * compiler gives a lambda (so a state it reads recomposes it); [key] names its group.
 */
@Suppress("UNCHECKED_CAST")
fun Function2<Composer, Int, Unit>.asComposable(key: Int): @Composable () -> Unit =
    composableLambdaInstance(key, true, this) as @Composable () -> Unit

/**
 * The same inside a composition: remembered under [key], its body replaced on each call, as the compiler does.
 * Seen as [F] by an unchecked cast: the wrapper is a function of every arity, which a checked cast rejects.
 */
@Suppress("UNCHECKED_CAST")
fun <F> Composer.lambda(key: Int, block: Function<*>): F = compose { rememberComposableLambda(key, true, block) } as F
