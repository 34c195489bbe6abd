/*
 * Moshi-decoded rule listing accepted MIME type strings; its error message also goes to
 * FormValidation.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MimeTypes(
    val errorMessage: String,
    val validMimeTypes: List<String>,
): FormValidation(errorMessage)
