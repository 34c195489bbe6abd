package com.belretec.messenger.form.without.conversation.data.entity

/** A form without a conversation as the chat server serves it: its id, its numeric id (a decimal integer) and its fields. */
data class FormDto(val id: String, val numericId: String, val fields: List<FieldDto>)

/** Why the server refused a field of a submitted form: a rule it broke, or a file it does not take (an upload error code). */
sealed class FormSubmissionError { abstract val fieldId: String }
data class FormFieldSubmissionValidationFailed(override val fieldId: String, val validation: ValidationDto) : FormSubmissionError()
data class InvalidFile(override val fieldId: String, val code: String) : FormSubmissionError()
