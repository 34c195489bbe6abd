package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.YR0
import com.belretec.messenger.support.FieldValidation

/**
 * Fixes fieldType to EMAIL and hands the shared fields to FieldDto unchanged.
 */
@YR0(generateAdapter = true)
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
