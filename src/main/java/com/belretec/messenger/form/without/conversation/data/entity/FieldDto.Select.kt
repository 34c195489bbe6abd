/*
 * Describes a select form field with a list of options; id, placeholder, label and validations go
 * to FieldDto with the select type.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Select(
    val fieldId: String,
    val placeholder: String?,
    val label: String?,
    val validations: List<FieldValidation>,
    val options: List<Option>
) : FieldDto(
    fieldType = FieldDtoType.SELECT,
    fieldId = fieldId,
    placeholder = placeholder,
    label = label,
    validations = validations
){
    /**
     * Both strings are non-null, so Moshi rejects an option lacking either.
     */
    @JsonClass(generateAdapter = true)
    data class Option(val label: String, val value: String)
}
