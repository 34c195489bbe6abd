package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.belretec.messenger.support.ValidationType

/** A field of a form without a conversation (TextField, TextArea, Email, Select, Files in this package); [fieldType] says which. */
sealed class FieldDto(
    val fieldType: FieldDtoType,
    fieldId: String,
    placeholder: String?,
    label: String?,
    validations: List<FieldValidation>,
)

enum class FieldDtoType { TEXT, TEXT_AREA, EMAIL, SELECT, FILES }

/** A field's rule, tagged by its [type]; the parameters are the keys its adapters read. */
sealed class ValidationDto(open val type: ValidationType) {
    data class Required(override val type: ValidationType) : ValidationDto(type)
    data class Regex(override val type: ValidationType, val regex: String) : ValidationDto(type)
    data class MaxTextSize(override val type: ValidationType, val limit: Long) : ValidationDto(type)
    data class MaxSingleFileSize(override val type: ValidationType, val limit: Long) : ValidationDto(type)
    data class MaxTotalFilesSize(override val type: ValidationType, val limit: Long) : ValidationDto(type)
    data class MimeTypes(override val type: ValidationType, val validMimeTypes: List<String>) : ValidationDto(type)
}
