/*
 * Validation rule with a Long limit; its error message is also passed to the FormValidation base.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MaxSingleFileSize(
    val errorMessage: String,
    val limit: Long,
): FormValidation(errorMessage)
