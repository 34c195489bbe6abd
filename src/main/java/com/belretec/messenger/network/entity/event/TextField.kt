/*
 * Moshi-decoded text field whose key, placeholder, label and validations are forwarded to the
 * FormField base.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

/**
 * The type is fixed to TEXT_FIELD here rather than read from JSON, so every instance reports that
 * type.
 */
@JsonClass(generateAdapter = true)
internal data class TextField(
    val key: String,
    val placeholder: String?,
    val label: String?,
    override val validations: List<FormValidation>,
): FormField(
    type = FormFieldType.TEXT_FIELD,
    key = key,
    placeholder = placeholder,
    label = label,
    validations = validations,
)
