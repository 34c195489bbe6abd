/*
 * Form field with a list of string options, decoded by Moshi, which passes SELECT and the shared
 * values to FormField.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

/**
 * options is required and must not be null; an empty JSON array parses to an empty list.
 */
@JsonClass(generateAdapter = true)
data class Select(
    val key: String,
    val placeholder: String?,
    val label: String?,
    override val validations: List<FormValidation>,
    val options: List<String>
) : FormField(FormFieldType.SELECT, key, placeholder, label, validations)
