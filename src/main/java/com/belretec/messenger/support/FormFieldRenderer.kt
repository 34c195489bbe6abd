/*
 * Renders a form definition into a binding: the title and body text, one field view per input,
 * saved values and files, stored errors and a submit button. Values and errors come from the form
 * manager on each bind. Every field's change and commit listener goes through saveValue, which
 * validates with the one shared upload helper and writes the field's value back to the manager.
 * That helper also starts and cancels uploads for all file fields.
 */
package com.belretec.messenger.support

import android.view.LayoutInflater
import androidx.core.view.isVisible
import se.mathem.mathem.R

class FormFieldRenderer(
    private val formManager: FormManager,
    private val form: FormDefinition,
) {

    /**
     * Entries are overwritten by input key on each bind and are never removed.
     */
    private val fieldViews = mutableMapOf<String, FormField>()
    private val uploadHelper = UploadHelper()

    fun bind(binding: FormBinding, submitted: Boolean) {
        form.content?.title?.let { ViewUtils.setFormattedText(binding.formTitle, it, "text/html") }
        form.content?.body?.let { ViewUtils.setFormattedText(binding.formBody, it, "text/html") }
        ViewUtils.setVisible(binding.formTitle, !form.content?.title.isNullOrEmpty())
        ViewUtils.setVisible(binding.formBody, !form.content?.body.isNullOrEmpty())

        val values = formManager.getFormValues(form.id)
        val errorMessages = formManager.getFormErrors(form.id)

        // Clearing the container first stops repeated bind calls from stacking a second set of
        // field views under the first.
        binding.formInputs.removeAllViews()
        for (formInput in form.inputs) {
            // Email inputs reuse the text field with 32 as the second argument, where plain text
            // passes 0. Input types with no case here get an UnsupportedFormField.
            val formField = when (formInput) {
                is TextInput -> TextFormField(formInput, 0)
                is EmailInput -> TextFormField(formInput, 32)
                is SelectInput -> SelectFormField(formInput)
                is CheckboxInput -> CheckboxFormField(formInput)
                is FileInput -> FileFormField(
                    formInput,
                    uploadHelper,
                    { input, file -> uploadHelper.startUpload(formInput, input, file) },
                    { upload -> uploadHelper.cancelUpload(upload) }
                )
                else -> UnsupportedFormField(formInput)
            }

            fieldViews[formInput.key] = formField
            formField.inflate(LayoutInflater.from(binding.root.context), binding.formInputs)
            // A change saves with validate false and a commit saves with true. Both store the
            // field's current value and files.
            formField.setOnChangeListener { saveValue(formField, formInput, false) }
            formField.setOnCommitListener { saveValue(formField, formInput, true) }

            if (values.containsKey(formInput.key)) {

                // Restoring a value runs validation only while the form is unsubmitted. Once it is
                // submitted, the restored value is shown without validation.
                values[formInput.key]?.value?.let {
                    formField.setValue(it)
                    if (!submitted) {
                        uploadHelper.validate(formField, formInput, false)
                    }
                }

                values[formInput.key]?.files?.let {
                    formField.setFiles(
                        it.map { uploadedFile ->
                            val validName = !uploadedFile.remoteId.isNullOrEmpty()
                            val validPath = !uploadedFile.remoteUrl.isNullOrEmpty()
                            // After submission a file counts as Uploaded only when both remoteId
                            // and remoteUrl are non-empty. A file missing its remoteUrl, for
                            // example, keeps its stored status. The status is set on a copy.
                            val status =
                                if (submitted && validName && validPath) UploadStatus.Uploaded else uploadedFile.status
                            uploadedFile.copy(status = status)
                        }
                    )
                }
            }

            if (errorMessages.containsKey(formInput.key)) {
                // Error codes map to string resources, and several codes share one message:
                // "invalid-checksum" shows the invalid-file-type text, for example. A key present
                // with a null code falls back to the empty string, which gives the default error.
                formField.showError(
                    when (errorMessages[formInput.key] ?: "") {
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
                )
            }

            // Submitted forms show every field disabled and marked as submitted, to match the
            // submit button that is hidden below.
            if (submitted) {
                formField.disable()
                formField.markSubmitted()
            }
        }

        binding.submitFormButton.isVisible = !submitted
        binding.submitFormButton.text = form.content?.submitLabel ?: binding.getString(R.string.dixa_send)
        // Submitting passes only the form id. Field values reach the manager earlier, through
        // saveValue.
        binding.submitFormButton.setSafeOnClickListener {
            formManager.submit(form.id)
        }
    }

    /**
     * Validates before persisting, using the flag from the listener that called it. When the field
     * reports no files, an empty list is stored.
     */
    private fun saveValue(
        formField: FormField,
        formElement: FormInput,
        validate: Boolean
    ) {
        // Persist the value
        val newValue = formField.currentValue()
        val newFiles = formField.currentFiles() ?: emptyList()
        uploadHelper.validate(formField, formElement, validate)
        formManager.setFormValue(
            formId = form.id,
            key = formElement.key,
            type = formElement.type,
            value = newValue,
            files = newFiles,
        )
    }
}
