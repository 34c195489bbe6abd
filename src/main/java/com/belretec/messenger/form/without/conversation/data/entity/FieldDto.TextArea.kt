package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.YR0
import com.belretec.messenger.support.FieldValidation

/**
 * Fixes fieldType to TEXT_AREA; the shared fields pass to FieldDto unchanged.
 */
@YR0(generateAdapter = true)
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
