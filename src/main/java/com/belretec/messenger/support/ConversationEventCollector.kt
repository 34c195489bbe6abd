/*
 * Turns values received from a flow into form updates for the chat component. The type given at
 * construction decides how each value is cast: to a session error that carries a form submission
 * failure, or to a form update event. In both branches the matching form message is looked up in
 * the current conversation. When its state is editable, submitting or retryable, a new form state
 * is built with that state's current values and passed to handleFormUpdate. For any other state,
 * or when no message matches, the value is ignored.
 */
package com.belretec.messenger.support

class ConversationEventCollector(
    private val chatComponent: ChatComponent,
    private val type: Int
) : FlowCollector<Any> {

    // Type 0 handles failed form submissions, any other type handles form update events.
    override suspend fun emit(value: Any) {
        when (type) {
            0 -> {
                // The cast throws if a type-0 collector receives anything other than a
                // SessionError, and the reason must also be FormSubmissionFailed or the cast below
                // throws.
                value as SessionError
                // Takes the first form message in the conversation whatever its form id, while the
                // other branch matches on formId.
                val formMessage = chatComponent.conversationStateHolder
                    .conversation.messages.filterIsInstance<FormMessage>().firstOrNull()

                // Pairs each failing field name with its error text, so an error on "email"
                // becomes ("email", its message text).
                val fieldErrors = (value.reason as FormSubmissionFailed)
                    .errors.map { fieldError ->
                        fieldError.fieldName to fieldError.error.message.text
                    }

                val formUpdateState = formMessage?.let {
                        when (val state = it.state) {
                            is EditableFormState -> FormValidationFailed(
                                formMessage.messageId,
                                value.commandId,
                                fieldErrors,
                                state.values)
                            is SubmittingFormState -> FormValidationFailed(
                                formMessage.messageId,
                                value.commandId,
                                fieldErrors,
                                state.values)
                            is RetryableFormState -> FormValidationFailed(
                                formMessage.messageId,
                                value.commandId,
                                fieldErrors,
                                state.values)
                            else -> null
                        }
                    }

                formUpdateState?.let { chatComponent.handleFormUpdate(it) }
            }

            else -> {
                value as FormUpdateEvent
                // Only the form whose formId equals the event's is updated; if none matches,
                // formMessage is null and the event is dropped.
                val formMessage = chatComponent.conversationStateHolder.conversation.messages
                    .filterIsInstance<FormMessage>().firstOrNull { it.formId == value.formId }

                val formUpdateState = formMessage?.let {
                        when (val state = it.state) {
                            is EditableFormState -> FormUpdate(formMessage.messageId,
                                value.commandId,
                                value.formId,
                                state.values)
                            is SubmittingFormState -> FormUpdate(formMessage.messageId, value.commandId, value.formId, state.values)
                            is RetryableFormState -> FormUpdate(formMessage.messageId, value.commandId, value.formId, state.values)
                            else -> null
                        }
                    }

                formUpdateState?.let { chatComponent.handleFormUpdate(it) }
            }
        }
    }
}
