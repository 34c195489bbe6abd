package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.belretec.messenger.support.JsonClass

/**
 * The accepted MIME types are kept as plain strings and not parsed here.
 */
@JsonClass(generateAdapter = true)
internal data class MimeTypes(
    val errorMessage: String,
    val validMimeTypes: List<String>,
): FormValidation(errorMessage)
