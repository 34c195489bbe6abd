package com.belretec.messenger.support

/**
 * This text followed by [other]; a null part counts as empty.
 */
fun String?.concatNullable(other: String?): String = orEmpty() + other.orEmpty()
