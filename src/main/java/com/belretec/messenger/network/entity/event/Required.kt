/*
 * Rule with no parameter beyond the error message it passes to FormValidation.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Required(
    val errorMessage: String,
): FormValidation(errorMessage)
