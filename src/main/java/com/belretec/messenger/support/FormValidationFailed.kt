/*
 * Records a form reply that failed validation, keeping the failed String pairs and the submitted
 * values.
 */
package com.belretec.messenger.support

data class FormValidationFailed(
    @JvmField val replyToMessageId: String,
    @JvmField val responseId: String,
    @JvmField val failedValidations: List<Pair<String, String>>,
    @JvmField val responses: Map<String, FormValue>,
) : FormSubmissionEvent()
