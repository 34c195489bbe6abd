package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.Json
import com.belretec.messenger.support.JsonClass
import com.belretec.messenger.support.WsEvent

class WsEventDto {

    // region Agent
    /**
     * Sent when an agent has been assigned to the conversation.
     */
    @JsonClass(generateAdapter = true)
    class AgentAssigned(
        override val id: String = IdGenerator.next(),
        val payload: Payload,
    ) : WsEvent(id) {
        @JsonClass(generateAdapter = true)
        class Payload(
            val id: String,
            val name: String,
            @Json(name = "avatar_url") val avatarUrl: String?,
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    @JsonClass(generateAdapter = true)
    class AgentAssignmentRequested(
        override val id: String = IdGenerator.next(),
        val payload: Payload,
    ) : WsEvent(id) {
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    @JsonClass(generateAdapter = true)
    class AgentUnassigned(
        override val id: String = IdGenerator.next(),
        val payload: Payload,
    ) : WsEvent(id) {
        /**
         * The timestamp here is non-null, unlike the other agent events, so a message without one
         * fails to parse.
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
         * conversationId is nullable because a failure need not belong to a conversation. The
         * failedValidations key is camelCase, unlike the snake_case keys around it, so it must not
         * be renamed to match them.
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
            @JsonClass(generateAdapter = true)
            data class FailedValidations(
                @Json val type: String,
                @Json val fieldId: String,
                @Json val validation: FormValidation,
            )
        }
    }

    /**
     * Unlike the other events, kind sits beside payload rather than inside it, and it is required.
     */
    @JsonClass(generateAdapter = true)
    class ConversationEnded(
        override val id: String = IdGenerator.next(),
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
        override val id: String = IdGenerator.next(),
        val payload: Payload,
    ) : WsEvent(id) {
        @JsonClass(generateAdapter = true)
        class Payload(
            @Json(name = "conversation_id") val conversationId: String,
            @Json(name = "org_name") val organizationName: String,
            @Json(name = "timestamp") val timestamp: String?,
        )
    }

    sealed class DeliverMessage {
        sealed class Payload(open val timestamp: String?) {

            @JsonClass(generateAdapter = true)
            data class Attachment(
                @Json(name = "message_id") val messageId: String,
                @Json(name = "conversation_id") val conversationId: String,
                val content: Content,
                @Json(name = "timestamp") override val timestamp: String?,
            ) : Payload(timestamp) {

                /**
                 * size is a Long so attachments over the Int range still fit.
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

            @JsonClass(generateAdapter = true)
            data class ChatInputRequest(
                @Json(name = "message_id") val messageId: String,
                @Json(name = "conversation_id") val conversationId: String,
                @Json(name = "content") val content: Content,
                @Json(name = "timestamp") override val timestamp: String?,
            ) : Payload(timestamp) {

                /**
                 * Only placeholder may be absent. message and label are required.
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
