/*
 * Email form field decoded by Moshi, which passes the fixed EMAIL type and its own values up to
 * FormField.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Email(
    val key: String,
    val placeholder: String?,
    val label: String?,
    override val validations: List<FormValidation>
) : FormField(FormFieldType.EMAIL, key, placeholder, label, validations)
