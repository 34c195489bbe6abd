/*
 * Form field of type TEXT_AREA decoded by Moshi, with no properties beyond the ones FormField
 * takes.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonClass

/**
 * validations must be in the JSON but may be an empty list; placeholder and label may be null.
 */
@JsonClass(generateAdapter = true)
data class TextArea(
    val key: String,
    val placeholder: String?,
    val label: String?,
    override val validations: List<FormValidation>

) : FormField(FormFieldType.TEXT_AREA, key, placeholder, label, validations)
