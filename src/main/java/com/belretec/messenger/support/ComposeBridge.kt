package com.belretec.messenger.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Calls a composable from compiled-form code that holds its composer: a composable lambda is a `(Composer, Int) -> T`. */
@Suppress("UNCHECKED_CAST")
fun <T> RP.compose(block: @Composable () -> T): T = (block as (Composer, Int) -> T)(this, 1)

/** A compiled-form composable lambda, seen as the composable it is. */
@Suppress("UNCHECKED_CAST")
fun Function2<RP, Int, Unit>.asComposable(): @Composable () -> Unit = this as @Composable () -> Unit
