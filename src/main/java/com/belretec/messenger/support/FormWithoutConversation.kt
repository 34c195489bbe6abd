package com.belretec.messenger.support

import android.content.Context
import com.belretec.messenger.form.without.conversation.data.entity.*
import com.belretec.messenger.form.without.conversation.data.network.FormService
import com.belretec.messenger.form.without.conversation.data.network.FormSubmission
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import se.mathem.mathem.R
import timber.log.Timber

/** What the form page shows (the SDK's FormFragment states, FunctionReferenceAdapter2.kt:415-545). */
sealed interface FormPageState
data object FormLoading : FormPageState
data object FormLoadFailed : FormPageState
data object FormSuccess : FormPageState

/** The form's fields as the chat's forms have them (rules with their messages), the uploaded files and each field's error. */
data class FormLoaded(
    val form: FormDto, val fields: List<FormMessageField>, val files: Map<String, List<FormFile>> = emptyMap(),
    val errors: Map<String, String> = emptyMap(), val uploading: Set<String> = emptySet(), val submitting: Boolean = false,
) : FormPageState

/**
 * The form of a widget in FormWithoutConversation mode: loaded from the chat server, its files uploaded through the chat's
 * upload (session token of [session]), checked by its rules (FormChecks) and submitted; the server's refusals show on their
 * fields and once on [submitFailed] (the SDK's SubmitFailureSnackbarAction).
 */
class FormWithoutConversation(
    private val mode: `WidgetMode$FormWithoutConversation`, private val scope: CoroutineScope, private val context: Context,
    session: SessionRepository, private val service: FormService = FormService(OkHttpClient()),
) {
    val state = MutableStateFlow<FormPageState>(FormLoading)
    val submitFailed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val repository = ChatRepository(context, OkHttpClient(), session)

    fun load() {
        state.value = FormLoading
        scope.launch {
            state.value = runCatching { service.getForm(mode) }.onFailure { Timber.w(it, "form not loaded") }
                .map { FormLoaded(it, it.fields.map { field -> field.toField(context) }) }.getOrDefault(FormLoadFailed)
        }
    }

    private fun updateLoaded(change: (FormLoaded) -> FormLoaded) = state.update { if (it is FormLoaded) change(it) else it }

    /** Uploads [file] into the files field [key]; a refused upload shows the field's upload warning. */
    fun upload(key: String, file: PickedAttachment) {
        updateLoaded { it.copy(uploading = it.uploading + key) }
        scope.launch {
            val uploaded = runCatching {
                val checksum = context.contentResolver.openInputStream(file.uri)!!.use(DefaultFileManager()::getHash)
                val kept = repository.uploadAttachment(file, checksum)
                FormFile(kept.url, file.size, kept.name, checksum, file.contentType)
            }.onFailure { Timber.w(it, "form file not uploaded") }.getOrNull()
            updateLoaded { loaded ->
                val warning = (loaded.fields.firstOrNull { it.key == key } as? FormFilesField)?.uploadFailed ?: context.getString(R.string.dixa_form_default_error)
                if (uploaded == null) loaded.copy(uploading = loaded.uploading - key, errors = loaded.errors + (key to warning))
                else loaded.copy(uploading = loaded.uploading - key, errors = loaded.errors - key, files = loaded.files + (key to loaded.files[key].orEmpty() + uploaded))
            }
        }
    }

    /** Takes [file] off the files field [key], and the field's error with it (another file may then be picked). */
    fun remove(key: String, file: FormFile) = updateLoaded { it.copy(files = it.files + (key to it.files[key].orEmpty() - file), errors = it.errors - key) }

    /**
     * Checks [values] (by field id) and the uploaded files by the fields' rules, then submits the values that have text or
     * files, or belong to a required field (DispatchingLambda2.kt:345-393), under a fresh response id.
     */
    fun submit(values: Map<String, String>) {
        val loaded = state.value as? FormLoaded ?: return
        if (loaded.submitting || loaded.uploading.isNotEmpty()) return
        val broken = loaded.fields.check(values, loaded.files)
        if (broken.isNotEmpty()) return run { state.value = loaded.copy(errors = broken.mapValues { it.value.message }) }
        state.value = loaded.copy(errors = emptyMap(), submitting = true)
        val kept = loaded.fields.filter { field ->
            !values[field.key].isNullOrEmpty() || !loaded.files[field.key].isNullOrEmpty() || field.validations.any { it is RequiredValidation }
        }.associate { it.key to FormResponseField(FieldType.valueOf(it.type.value), values[it.key], loaded.files[it.key]) }
        scope.launch {
            val refused = runCatching { service.submit(mode, FormSubmission(loaded.form.id, loaded.form.numericId.toInt(), UUID.randomUUID().toString(), kept)) }
                .onFailure { Timber.w(it, "form not submitted") }.getOrNull()
            if (refused?.isEmpty() == true) return@launch run { state.value = FormSuccess }
            updateLoaded { it.copy(submitting = false, errors = refused.orEmpty().associate { error -> error.fieldId to context.getString(formErrorText(error.code())) }) }
            submitFailed.tryEmit(Unit)
        }
    }
}

private fun FormSubmissionError.code() = when (this) {
    is FormFieldSubmissionValidationFailed -> validation.type.name
    is InvalidFile -> code
}

/** The message of a validation or upload code, as FormFieldRenderer.kt:81-91 shows it. */
fun formErrorText(code: String): Int = when (code) {
    "REQUIRED" -> R.string.dixa_form_required_error
    "MIME_TYPES" -> R.string.dixa_form_invalid_file_type_error
    "REGEX" -> R.string.dixa_form_regex_error
    "MAX_TEXT_SIZE" -> R.string.dixa_form_input_exceeds_limit_error
    "MAX_SINGLE_FILE_SIZE" -> R.string.dixa_form_file_too_big_error
    "MAX_TOTAL_FILE_SIZE" -> R.string.dixa_form_max_total_file_size_error
    "invalid-file-size", "invalid-checksum" -> R.string.dixa_form_invalid_file_type_error
    "file-size-exceeds-limit" -> R.string.dixa_form_file_too_big_error
    "invalid-mime-type", "unsafe-html-as-plain-text" -> R.string.dixa_form_invalid_file_type_error
    else -> R.string.dixa_form_default_error
}

/** A field as the chat's forms have it (FunctionReferenceAdapter2.kt:446-491's mapping; a select's options by value). */
private fun FieldDto.toField(context: Context): FormMessageField = when (this) {
    is TextField -> FormTextField(fieldId, validations.toValidators(context), placeholder, label)
    is TextArea -> FormTextAreaField(fieldId, validations.toValidators(context), placeholder, label)
    is Email -> FormEmailField(fieldId, validations.toValidators(context), placeholder, label)
    is Select -> FormSelectField(fieldId, validations.toValidators(context), options.map { it.value }, placeholder, label)
    is Files -> FormFilesField(fieldId, validations.toValidators(context), description, uploadFailedWarning, addFileLabel, placeholder, label)
}

/** FormFragment.toValidators: each rule with the message of its code. */
private fun List<ValidationDto>.toValidators(context: Context): List<FormValidationRule> = map { rule ->
    val message = context.getString(formErrorText(rule.type.name))
    when (rule) {
        is ValidationDto.Required -> RequiredValidation(message)
        is ValidationDto.Regex -> RegexValidation(rule.regex, message)
        is ValidationDto.MaxTextSize -> MaxTextSizeValidation(rule.limit, message)
        is ValidationDto.MaxSingleFileSize -> MaxSingleFileSizeValidation(rule.limit, message)
        is ValidationDto.MaxTotalFilesSize -> MaxTotalFilesSizeValidation(rule.limit, message)
        is ValidationDto.MimeTypes -> MimeTypesValidation(rule.validMimeTypes, message)
    }
}
