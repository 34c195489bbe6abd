/*
 * Describes a file-upload form field, passing id, placeholder, label and validations to FieldDto
 * with the files type; description, upload-failure warning and add-file label stay on this class
 * only.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Files(
    val fieldId: String,
    val placeholder: String?,
    val label: String?,
    val validations: List<FieldValidation>,
    val description: String?,
    val uploadFailedWarning: String?,
    val addFileLabel: String?,
) : FieldDto(
    fieldType = FieldDtoType.FILES,
    fieldId = fieldId,
    placeholder = placeholder,
    label = label,
    validations = validations
)
