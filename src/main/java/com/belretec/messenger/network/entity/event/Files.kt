/*
 * File-upload form field decoded by Moshi; it passes the FILES type and the shared values to
 * FormField.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

/**
 * Only the first four values reach FormField; description, uploadFailedWarning and addFileLabel
 * stay on this class and may be null.
 */
@JsonClass(generateAdapter = true)
data class Files(
    val key: String,
    val placeholder: String?,
    val label: String?,
    override val validations: List<FormValidation>,
    val description: String?,
    val uploadFailedWarning: String?,
    val addFileLabel: String?
) : FormField(FormFieldType.FILES, key, placeholder, label, validations)
