package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormFieldType
import com.squareup.moshi.Json

/** Base of a form request's fields (TextField, TextArea, Email, Select, Files); [type] says which. */
sealed class FormField(
    val type: FormFieldType,
    key: String,
    placeholder: String?,
    label: String?,
    open val validations: List<FormValidation>,
)

/** Base of a form field's validations (Required, Regex, MaxTextSize, MaxSingleFileSize, MaxTotalFilesSize, MimeTypes). */
sealed class FormValidation(errorMessage: String)

/** What a text's source is. */
enum class SourceType(val value: String) {
    @Json(name = "article") ARTICLE("article"),
}

/** What a form's pre-submit button does. */
enum class Action(val value: String) {
    @Json(name = "submit") SUBMIT("submit"),
    @Json(name = "cancel") CANCEL("cancel"),
}
