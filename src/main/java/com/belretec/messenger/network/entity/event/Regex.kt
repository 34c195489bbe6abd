/*
 * In this package, plain Regex names this class, not kotlin.text.Regex; value stays an uncompiled
 * String.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Regex(
    val errorMessage: String,
    val value: String,
): FormValidation(errorMessage)
