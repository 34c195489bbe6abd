package com.belretec.messenger.support

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** A list that can't change once built, so UI models holding it stay stable. */

fun <T> Iterable<T>.toFixedList(): ImmutableList<T> = toImmutableList()
