/*
 * Immutable conversation item for a form message, holding the form's id, optional version, fields,
 * labels and pre-submit data. The data class generates equality and copy from all ten properties.
 */
package com.belretec.messenger.support

import org.jetbrains.annotations.NotNull

data class Form(
    @NotNull override val messageId: String,
    override val timestamp: String?,
    override val isSeen: Boolean,
    @NotNull override val responsesIds: List<String>,
    @NotNull override val state: FormState,
    val labels: FormLabels?,
    @NotNull val fields: List<FormInput>,
    val preSubmit: PreSubmit?,
    @NotNull val formId: String,
    val formVersion: Int?
) : ConversationItem(messageId, timestamp), MessageFormItem, FormMarker
