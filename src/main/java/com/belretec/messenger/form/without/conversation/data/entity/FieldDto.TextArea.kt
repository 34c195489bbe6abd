/*
 * Describes a text-area form field: id, optional placeholder and label, and validation rules,
 * passed to FieldDto with the text-area type.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextArea(
    val fieldId: String,
    val placeholder: String?,
    val label: String?,
    val validations: List<FieldValidation>,
) : FieldDto(
    fieldType = FieldDtoType.TEXT_AREA,
    fieldId = fieldId,
    placeholder = placeholder,
    label = label,
    validations = validations
)
