/*
 * Describes an email form field: id, optional placeholder and label, and validation rules, passed
 * to FieldDto with the email field type.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Email(
    val fieldId: String,
    val placeholder: String?,
    val label: String?,
    val validations: List<FieldValidation>,
) : FieldDto(
    fieldType = FieldDtoType.EMAIL,
    fieldId = fieldId,
    placeholder = placeholder,
    label = label,
    validations = validations
)
