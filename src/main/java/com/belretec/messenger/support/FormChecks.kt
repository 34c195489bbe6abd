package com.belretec.messenger.support

// A form in the conversation: its submission events and the client-side check of its fields' rules before it is sent
// (the codes are FormFieldRenderer's; each rule carries the form's message for it).

sealed class FormSubmissionEvent

/** A field's answer as sent. */
data class FormValue(val type: FormFieldType?, val value: String?)

/** Whether [value] (with the field's [files]) breaks this rule; an empty value breaks only REQUIRED. */
fun FormValidationRule.isBrokenBy(value: String?, files: List<FormFile> = emptyList()): Boolean = when (this) {
    is RequiredValidation -> value.isNullOrBlank() && files.isEmpty()
    is RegexValidation -> !value.isNullOrEmpty() && !Regex(pattern).matches(value)
    is MaxTextSizeValidation -> (value?.length ?: 0) > size
    is MaxSingleFileSizeValidation -> files.any { it.size > size }
    is MaxTotalFilesSizeValidation -> files.sumOf { it.size } > size
    is MimeTypesValidation -> files.any { file -> types.none { it == file.contentType || it.endsWith("/*") && file.contentType.startsWith(it.dropLast(1)) } }
}

/** Each field's first broken rule by the field's key, for the [values] (and [files]) filled in. */
fun FormRequestMessage.check(values: Map<String, String>, files: Map<String, List<FormFile>> = emptyMap()): Map<String, FormValidationRule> =
    fields.check(values, files)

/** The same for a form's [fields] alone (a form without a conversation). */
fun List<FormMessageField>.check(values: Map<String, String>, files: Map<String, List<FormFile>> = emptyMap()): Map<String, FormValidationRule> =
    mapNotNull { field ->
        field.validations.firstOrNull { it.isBrokenBy(values[field.key], files[field.key].orEmpty()) }?.let { field.key to it }
    }.toMap()

/** The form's message for the validation [code] the field [key] failed (the code itself when the field has no such rule). */
fun FormRequestMessage.messageFor(key: String, code: String): String =
    fields.firstOrNull { it.key == key }?.validations?.firstOrNull { it.code == code }?.message ?: code
