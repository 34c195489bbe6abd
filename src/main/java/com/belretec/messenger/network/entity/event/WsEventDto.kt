/*
 * Event data classes that Moshi builds from JSON through generated adapters, grouped as nested
 * classes of WsEventDto and each passing its id up to WsEvent. Every event except
 * CommandExecutionFailed falls back to IdGenerator.generate() when no id is supplied, and the
 * nested Payload classes map snake_case JSON keys onto camelCase properties. Most events only hold
 * parsed values. DeliverMessage adds toMessage, which first turns the sender into a message sender
 * and then branches on the payload's concrete type to build the matching ChatMessage, using
 * buildValidations for form fields. String codes are resolved to enum constants by scanning
 * values() for the first match, with a fixed fallback where the code supplies one.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.AgentSender
import com.belretec.messenger.support.ArticleSource
import com.belretec.messenger.support.ArticleSourceType
import com.belretec.messenger.support.AttachmentMessage
import com.belretec.messenger.support.ButtonAction
import com.belretec.messenger.support.ChatInputRequestMessage
import com.belretec.messenger.support.ChatInputResponseMessage
import com.belretec.messenger.support.ChatMenuOptionDto
import com.belretec.messenger.support.ChatMenuRequestMessage
import com.belretec.messenger.support.ChatMenuResponseMessage
import com.belretec.messenger.support.ChatMessage
import com.belretec.messenger.support.ContactFormRequestMessage
import com.belretec.messenger.support.ContactFormResponseMessage
import com.belretec.messenger.support.CustomerSatisfactionRequestMessage
import com.belretec.messenger.support.CustomerSatisfactionResponseMessage
import com.belretec.messenger.support.EmojiCategory
import com.belretec.messenger.support.FieldType
import com.belretec.messenger.support.FormEmailField
import com.belretec.messenger.support.FormFile
import com.belretec.messenger.support.FormFilesField
import com.belretec.messenger.support.FormRequestMessage
import com.belretec.messenger.support.FormResponseField
import com.belretec.messenger.support.FormResponseMessage
import com.belretec.messenger.support.FormSelectField
import com.belretec.messenger.support.FormTextAreaField
import com.belretec.messenger.support.FormTextField
import com.belretec.messenger.support.FormValidation
import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.Logger
import com.belretec.messenger.support.MaxSingleFileSizeValidation
import com.belretec.messenger.support.MaxTextSizeValidation
import com.belretec.messenger.support.MaxTotalFilesSizeValidation
import com.belretec.messenger.support.MimeTypesValidation
import com.belretec.messenger.support.NoArgs
import com.belretec.messenger.support.PreSubmitButton
import com.belretec.messenger.support.PreSubmitConfirmation
import com.belretec.messenger.support.RegexValidation
import com.belretec.messenger.support.RequiredValidation
import com.belretec.messenger.support.SenderDto
import com.belretec.messenger.support.SystemSender
import com.belretec.messenger.support.TextMessage
import com.belretec.messenger.support.TimestampedPayload
import com.belretec.messenger.support.UserSender
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * WsEventDto declares no properties or functions of its own. It only scopes the nested event
 * classes, which are referred to as WsEventDto.AgentAssigned and so on.
 */
class WsEventDto {

    // region Agent
    /**
     * Sent when an agent has been assigned to the conversation.
     */
    @JsonClass(generateAdapter = true)
    class AgentAssigned(
        override val id: String = IdGenerator.generate(),
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * The assigned agent's id and name are required, while avatar_url and timestamp may be
         * absent or null. With Moshi's generated adapter, a missing or null value for a non-null
         * property such as name makes parsing throw instead of producing an event.
         */
        @JsonClass(generateAdapter = true)
        class Payload(
            val id: String,
            val name: String,
            @Json(name = "avatar_url") val avatarUrl: String?,
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    /**
     * Carries no agent data, only the conversation it concerns. As with most events here, the id
     * is generated locally when the JSON has none.
     */
    @JsonClass(generateAdapter = true)
    class AgentAssignmentRequested(
        override val id: String = IdGenerator.generate(),
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * Only conversation_id is mandatory; timestamp is nullable, so an event without one still
         * parses.
         */
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    /**
     * Reports which agent left the conversation, identified by agent_id in the payload rather than
     * by a nested agent object.
     */
    @JsonClass(generateAdapter = true)
    class AgentUnassigned(
        override val id: String = IdGenerator.generate(),
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * Unlike the other agent payloads, timestamp here is non-null, so an event lacking it
         * fails to parse; agent_id is required as well.
         */
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String,
            @Json(name = "agent_id") val agentId: String,
        )
    }
    // endregion

    @JsonClass(generateAdapter = true)
    class CommandExecutionFailed(
        override val id: String,
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * The enclosing event has no default id, so its JSON must carry one. Payload is a data
         * class, so two failures with equal fields compare equal and print their fields in
         * toString. Only error_code, command_id and timestamp are required; conversation_id, kind
         * and failedValidations may be null. failedValidations is read from a camelCase key,
         * unlike the snake_case keys around it.
         */
        @JsonClass(generateAdapter = true)
        data class Payload(
            @Json(name = "conversation_id") val conversationId: String?,
            @Json(name = "error_code") val errorCode: String,
            @Json(name = "command_id") val commandId: String,
            @Json(name = "timestamp") val timestamp: String,
            @Json(name = "kind") val kind: String?,
            @Json(name = "failedValidations") val failedValidations: List<FailedValidations>?,
        ) {
            /**
             * Each entry pairs a form field id and a type string with the FormValidation that
             * field failed. All three are required, so one incomplete entry fails the whole event.
             */
            @JsonClass(generateAdapter = true)
            data class FailedValidations(
                @Json val type: String,
                @Json val fieldId: String,
                @Json val validation: FormValidation,
            )
        }
    }

    /**
     * kind sits on the event itself, outside the payload, and is a required string; the payload
     * only identifies the conversation plus an optional timestamp.
     */
    @JsonClass(generateAdapter = true)
    class ConversationEnded(
        override val id: String = IdGenerator.generate(),
        val kind: String,
        val payload: Payload,
    ) : WsEvent(id) {
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    /**
     * Sent when a conversation has started.
     */
    @JsonClass(generateAdapter = true)
    class ConversationStarted(
        override val id: String = IdGenerator.generate(),
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * org_name is mapped to organizationName and, like conversation_id, must be present; only
         * timestamp is optional.
         */
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "org_name") val organizationName: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    /**
     * Sender and payload are nullable, so an event missing either one can still be built and is
     * rejected later in toMessage. When no id is passed, the constructor default generates one
     * with IdGenerator.generate().
     */
    @JsonClass(generateAdapter = true)
    public class DeliverMessage(
        override val id: String = IdGenerator.generate(),
        public val sender: SenderDto?,
        public val payload: TimestampedPayload?
    ) : WsEvent(id) {
        /**
         * buildValidations keeps the order and count of field.validations, giving an empty list
         * for a field with none. Each validation is rebuilt as the message-model class of the same
         * kind: value becomes the Regex pattern, limit becomes size for the three size checks,
         * validMimeTypes becomes types, and errorMessage carries over as message. The companion is
         * private, so only DeliverMessage's form mapping calls it.
         */
        private companion object {
            // Maps the validations of a form field to their message model counterparts
            fun buildValidations(field: FormField) =
                field.validations.map { validation ->
                    when (validation) {
                        is Regex ->
                            RegexValidation(
                                pattern = validation.value,
                                message = validation.errorMessage
                            )
                        is Required ->
                            RequiredValidation(
                                message = validation.errorMessage
                            )
                        is MaxSingleFileSize ->
                            MaxSingleFileSizeValidation(
                                size = validation.limit,
                                message = validation.errorMessage
                            )
                        is MaxTotalFilesSize ->
                            MaxTotalFilesSizeValidation(
                                size = validation.limit,
                                message = validation.errorMessage
                            )
                        is MimeTypes ->
                            MimeTypesValidation(
                                types = validation.validMimeTypes,
                                message = validation.errorMessage
                            )
                        is MaxTextSize ->
                            MaxTextSizeValidation(
                                size = validation.limit,
                                message = validation.errorMessage
                            )
                    }
                }
        }

        /**
         * Converts the event into a chat message model. Returns null, after logging at priority 6,
         * when the sender or the payload is null, or when a customer satisfaction request carries a
         * rating type matching no EmojiCategory label. Unknown article source, button action and form field type strings fall back to
         * defaults instead of failing.
         */
        public fun toMessage(): ChatMessage? {
            // The sender is resolved first. The when expression yields the matching message
            // sender, which let then passes into the payload branch. UserSender is referenced
            // without a constructor call, an Agent keeps only its agentId, and a System keeps its
            // id and subType.
            when (sender) {
                is Agent -> AgentSender(agentId = sender.agentId)
                is User -> UserSender
                is System ->
                    SystemSender(id = sender.id, subType = sender.subType)
                null -> {
                    // 6 is the error priority
                    Logger.log(6, "Unsupported sender for deliver message event with id $id", null, null)
                    // Returning here leaves toMessage before let runs, so an event with a null
                    // sender never has its payload inspected or logged, even when the payload is
                    // null too.
                    return null
                }
            }.let { messageSender ->
                return when (payload) {
                    is Text ->
                        TextMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            title = payload.content.title,
                            text = payload.content.text,
                            contentType = payload.content.contentType,
                            sources =
                                payload.content.sources?.map {
                                    // sources stays null when the content has no source list,
                                    // rather than becoming empty. Each source's type is matched by
                                    // its string value against ArticleSourceType, and the first
                                    // match wins. For example, a value that no constant carries
                                    // yields ArticleSourceType.UNKNOWN, while articleId,
                                    // companyId, url and title are copied unchanged.
                                    ArticleSource(
                                        type =
                                            ArticleSourceType.values()
                                                .find { enumType ->
                                                    enumType.value == it.type.value
                                                } ?: ArticleSourceType.UNKNOWN,
                                        articleId = it.articleId,
                                        companyId = it.companyId,
                                        url = it.url,
                                        title = it.title
                                    )
                                },
                            subText = payload.content.subText,
                        )
                    is Payload.Attachment ->
                        AttachmentMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            url = payload.content.url,
                            name = payload.content.name,
                            contentType = payload.content.contentType,
                            size = payload.content.size,
                            checksum = payload.content.checksum,
                            timestamp = payload.timestamp
                        )
                    is CustomerSatisfactionRequest ->
                        CustomerSatisfactionRequestMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            ratingType = EmojiCategory.values().find { category ->
                                category.label == payload.content.ratingType
                            } ?: return null.also {
                                // The elvis branch returns from toMessage itself. null.also runs
                                // the log first, then null is returned and the message being built
                                // is discarded. The arguments after ratingType are never evaluated
                                // in that case.
                                Logger.log(6, "Unexpected rating type for customer satisfaction request with id $id", null, null)
                            },
                            ratingQuestion = payload.content.ratingQuestion,
                            followUpQuestion = payload.content.followUpQuestion,
                            inputFieldHint = payload.content.inputFieldHint,
                            thankYouMessage = payload.content.thankYouMessage,
                        )
                    is CustomerSatisfactionResponse ->
                        CustomerSatisfactionResponseMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            ratingRequestMessageId = payload.content.replyToMessageId,
                            score = payload.content.score,
                            comment = payload.content.comment,
                        )
                    is `WsEventDto$DeliverMessage$Payload$ContactFormRequest` ->
                        ContactFormRequestMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp
                        )
                    is `WsEventDto$DeliverMessage$Payload$ContactFormResponse` ->
                        ContactFormResponseMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            replyToMessageId = payload.content.replyToMessageId,
                            message = payload.content.message,
                            email = payload.content.email,
                            name = payload.content.name
                        )
                    is `WsEventDto$DeliverMessage$Payload$ChatMenuRequest` ->
                        ChatMenuRequestMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            title = payload.content.title,
                            subTitle = payload.content.message,
                            horizontal = payload.content.horizontalAlignment == true,
                            options = payload.content.options.map {
                                // Every option gets action NoArgs whatever the payload held,
                                // keeping only its id and label. Just above, horizontal is true
                                // only when horizontalAlignment is exactly true, so null and false
                                // both give false. Below, isFormSent is true only for a System
                                // sender whose subType is "chatbot"; Agent and User senders give
                                // false.
                                ChatMenuOptionDto(
                                    id = it.id,
                                    action = NoArgs,
                                    label = it.label
                                )
                            },
                            isFormSent = (sender as? System)?.subType == "chatbot"
                        )
                    is `WsEventDto$DeliverMessage$Payload$ChatMenuResponse` ->
                        ChatMenuResponseMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            ratingRequestMessageId = payload.content.replyToMessageId,
                            chosenOptionId = payload.content.chosenOptionId,
                        )
                    is Payload.ChatInputRequest ->
                        ChatInputRequestMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            message = payload.content.message,
                            label = payload.content.label,
                            placeholder = payload.content.placeholder
                        )
                    is `WsEventDto$DeliverMessage$Payload$ChatInputResponse` ->
                        ChatInputResponseMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            replyToMessageId = payload.content.replyToMessageId,
                            answer = payload.content.answer
                        )
                    is FormRequest ->
                        FormRequestMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            title = payload.content.id,
                            labels = payload.content.labels,
                            fields =
                                payload.content.fields.map { field ->
                                    when (field) {
                                        is TextField ->
                                            FormTextField(
                                                key = field.key,
                                                validations = buildValidations(field),
                                                placeholder = field.placeholder,
                                                label = field.label
                                            )
                                        is TextArea ->
                                            FormTextAreaField(
                                                key = field.key,
                                                validations = buildValidations(field),
                                                placeholder = field.placeholder,
                                                label = field.label
                                            )
                                        is Email ->
                                            FormEmailField(
                                                key = field.key,
                                                validations = buildValidations(field),
                                                placeholder = field.placeholder,
                                                label = field.label
                                            )
                                        is Select ->
                                            FormSelectField(
                                                key = field.key,
                                                validations = buildValidations(field),
                                                options = field.options,
                                                placeholder = field.placeholder,
                                                label = field.label
                                            )
                                        is Files ->
                                            FormFilesField(
                                                key = field.key,
                                                validations = buildValidations(field),
                                                description = field.description,
                                                uploadFailed = field.uploadFailedWarning,
                                                addFileLabel = field.addFileLabel,
                                                placeholder = field.placeholder,
                                                label = field.label,
                                            )
                                    }
                                },
                            preSubmitConfirmation =
                                payload.content.preSubmit?.confirmation?.let {
                                    // preSubmitConfirmation is null when either preSubmit or its
                                    // confirmation is absent. The question becomes the title, and
                                    // each button's action string is matched against ButtonAction
                                    // values. For example, an action value that no constant has
                                    // becomes ACTION_CANCEL, while the button's label is kept.
                                    PreSubmitConfirmation(
                                        title = it.question,
                                        buttons = it.buttons.map { button ->
                                            PreSubmitButton(
                                                label = button.label,
                                                action =
                                                    ButtonAction.values().find { action ->
                                                        action.value == button.action.value
                                                    } ?: ButtonAction.ACTION_CANCEL
                                            )
                                        }
                                    )
                                },
                            formVersion = payload.content.formVersion,
                        )
                    is FormResponse ->
                        FormResponseMessage(
                            id = payload.messageId,
                            conversationId = payload.conversationId,
                            sender = messageSender,
                            timestamp = payload.timestamp,
                            title = payload.content.id,
                            replyToMessageId = payload.content.replyToMessageId,
                            formVersion = payload.content.formVersion,
                            fields =
                                payload.content.fields.mapValues { (_, value) ->
                                    FormResponseField(
                                        type =
                                            value.type?.value?.let { stringValue ->
                                                FieldType.values().find {
                                                    // mapValues keeps every field key and maps only its
                                                    // value. A null type, or a type whose value is null,
                                                    // leaves the response field's type null because let
                                                    // is skipped. A non-null string matching no
                                                    // FieldType becomes FieldType.TEXT_FIELD.
                                                    it.value == stringValue
                                                } ?: FieldType.TEXT_FIELD
                                            },
                                        value = value.value,
                                        files =
                                            value.files?.map {
                                                // files stays null when the field has no file list.
                                                // Otherwise each entry is copied one to one into a
                                                // FormFile, with url, size, name, checksum and
                                                // contentType unchanged.
                                                FormFile(
                                                    url = it.url,
                                                    size = it.size,
                                                    name = it.name,
                                                    checksum = it.checksum,
                                                    contentType = it.contentType
                                                )
                                            }
                                    )
                                },
                        )
                    // A null payload reaches this branch only after the sender has mapped
                    // successfully, so the log line names an event whose sender was valid.
                    null -> {
                        Logger.log(
                            6,
                            "Unsupported payload for deliver message " +
                                "event with id $id",
                            null,
                            null
                        )

                        // This null becomes the value of the when and so the return value of
                        // toMessage. It is the same result a null sender or an unmatched rating
                        // type gives.
                        null
                    }
                }
            }
        }

        /**
         * Sender declares no constructor parameters or members, so any subclass supplies all of
         * its own data.
         */
        sealed class Sender

        /**
         * Payload takes timestamp in its constructor, and each subclass overrides it as a
         * constructor property, so reading timestamp through a Payload reference returns the
         * subclass's parsed value. Only Attachment and ChatInputRequest are declared here, and
         * toMessage refers to them as Payload.Attachment and Payload.ChatInputRequest.
         */
        sealed class Payload(open val timestamp: String?) {

            /**
             * Attachment requires message_id, conversation_id and content; only timestamp may be
             * null. toMessage copies each of these into an AttachmentMessage without change.
             */
            @JsonClass(generateAdapter = true)
            data class Attachment(
                @Json(name = "message_id") val messageId: String,
                @Json(name = "conversation_id") val conversationId: String,
                val content: Content,
                @Json(name = "timestamp") override val timestamp: String?,
            ) : Payload(timestamp) {

                /**
                 * Every content field is required, so an attachment missing its checksum or size
                 * fails to parse. size is read as a Long, so values beyond the Int range are kept
                 * intact.
                 */
                @JsonClass(generateAdapter = true)
                data class Content(
                    val url: String,
                    val name: String,
                    @Json(name = "content_type") val contentType: String,
                    val size: Long,
                    val checksum: String,
                )
            }

            /**
             * The content key is named explicitly here even though it matches the property name.
             * message_id and conversation_id are mapped from snake_case as in Attachment.
             */
            @JsonClass(generateAdapter = true)
            data class ChatInputRequest(
                @Json(name = "message_id") val messageId: String,
                @Json(name = "conversation_id") val conversationId: String,
                @Json(name = "content") val content: Content,
                @Json(name = "timestamp") override val timestamp: String?,
            ) : Payload(timestamp) {

                /**
                 * message and label are required and placeholder may be null; toMessage passes all
                 * three to ChatInputRequestMessage as they are.
                 */
                @JsonClass(generateAdapter = true)
                data class Content(
                    val message: String,
                    val label: String,
                    val placeholder: String?,
                )
            }
        }
    }
}
