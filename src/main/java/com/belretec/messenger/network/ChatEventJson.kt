/*
 * Builds the single Moshi instance that reads and writes the chat socket's JSON events. Five tag
 * tables map each event, message payload, sender, form field and form validation class to the
 * string it carries under "type", and polymorphic turns each table into a
 * PolymorphicJsonAdapterFactory for its base class. Concrete classes are then served by
 * GeneratedAdapters, which finds an adapter class by name under a list of prefixes, and
 * KotlinJsonAdapterFactory handles whatever remains. A whole event is decoded or encoded through
 * events, which starts at WsEvent and descends into payload and sender by the same key.
 */
package com.belretec.messenger.network

import com.belretec.messenger.network.entity.event.Agent
import com.belretec.messenger.network.entity.event.CustomerSatisfactionRequest
import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.network.entity.event.Email
import com.belretec.messenger.network.entity.event.EndConversation
import com.belretec.messenger.network.entity.event.Files
import com.belretec.messenger.network.entity.event.FormField
import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.network.entity.event.FormResponse
import com.belretec.messenger.network.entity.event.FormValidation
import com.belretec.messenger.network.entity.event.MaxSingleFileSize
import com.belretec.messenger.network.entity.event.MaxTextSize
import com.belretec.messenger.network.entity.event.MaxTotalFilesSize
import com.belretec.messenger.network.entity.event.MessageSeen
import com.belretec.messenger.network.entity.event.MessageSent
import com.belretec.messenger.network.entity.event.MimeTypes
import com.belretec.messenger.network.entity.event.Regex
import com.belretec.messenger.network.entity.event.Required
import com.belretec.messenger.network.entity.event.Select
import com.belretec.messenger.network.entity.event.System
import com.belretec.messenger.network.entity.event.Text
import com.belretec.messenger.network.entity.event.TextArea
import com.belretec.messenger.network.entity.event.TextField
import com.belretec.messenger.network.entity.event.User
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatInputResponse`
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuRequest`
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuResponse`
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormRequest`
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormResponse`
import com.belretec.messenger.network.entity.event.FormSubmissionSuccessful
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.IdentityVerified
import com.belretec.messenger.network.entity.event.MessageDelivered
import com.belretec.messenger.network.entity.event.MessagingAllowed
import com.belretec.messenger.network.entity.event.MessagingDisallowed
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.network.entity.event.Pong
import com.belretec.messenger.network.entity.event.SenderJoined
import com.belretec.messenger.network.entity.event.`WsEventDto$StartConversation`
import com.belretec.messenger.network.entity.event.`WsEventDto$TypingStarted`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserBanned`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserUnbanned`
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The socket's JSON: every event is an object whose "type" names its class (the tags below; the
 * chat stand-in reads the same table).
 */
object ChatEventJson {
    /**
     * The same key name is shared by all five tables, so every polymorphic level, from the event
     * down to a form validation, is told apart by it.
     */
    const val TAG_KEY = "type"

    /**
     * Each class needs a distinct tag, since withSubtype throws IllegalArgumentException on a
     * repeated label, and a clash fails as soon as ChatEventJson is initialized. A frame whose tag
     * is not listed fails to read with JsonDataException, because no fallback adapter is set.
     */
    val EVENT_TAGS: Map<Class<out WsEvent>, String> = mapOf(
        WsEventDto.AgentAssigned::class.java to "agent-assigned",
        WsEventDto.AgentAssignmentRequested::class.java to "agent-assignment-requested",
        WsEventDto.AgentUnassigned::class.java to "agent-unassigned",
        WsEventDto.CommandExecutionFailed::class.java to "command-execution-failed",
        WsEventDto.ConversationEnded::class.java to "conversation-ended",
        WsEventDto.ConversationStarted::class.java to "conversation-started",
        WsEventDto.DeliverMessage::class.java to "deliver-message",
        `WsEventDto$TypingStarted`::class.java to "typing-started",
        MessageSent::class.java to "message-sent",
        MessageSeen::class.java to "message-seen",
        `WsEventDto$StartConversation`::class.java to "start-conversation",
        EndConversation::class.java to "end-conversation",
        FormSubmissionSuccessful::class.java to "form-submission-successful",
        IdentifyMe::class.java to "identify-me",
        IdentityVerified::class.java to "identity-verified",
        MessageDelivered::class.java to "message-delivered",
        MessagingAllowed::class.java to "messaging-allowed",
        MessagingDisallowed::class.java to "messaging-disallowed",
        SenderJoined::class.java to "sender-joined",
        `WsEventDto$UserBanned`::class.java to "user-banned",
        `WsEventDto$UserUnbanned`::class.java to "user-unbanned",
        Ping::class.java to "ping",
        Pong::class.java to "pong",
    )

    /**
     * These tags belong to the payload inside a deliver-message event and are resolved separately
     * from the event's own tag, so the same key appears at both levels, as in
     * {"type":"deliver-message","payload":{"type":"text",…}}.
     */
    val PAYLOAD_TAGS: Map<Class<out WsEventDto.DeliverMessage.Payload>, String> = mapOf(
        Text::class.java to "text",
        WsEventDto.DeliverMessage.Payload.Attachment::class.java to "attachment",
        CustomerSatisfactionRequest::class.java to "customer-satisfaction-request",
        CustomerSatisfactionResponse::class.java to "customer-satisfaction-response",
        `WsEventDto$DeliverMessage$Payload$ContactFormRequest`::class.java to "contact-form-request",
        `WsEventDto$DeliverMessage$Payload$ContactFormResponse`::class.java to "contact-form-response",
        `WsEventDto$DeliverMessage$Payload$ChatMenuRequest`::class.java to "chat-menu-request",
        `WsEventDto$DeliverMessage$Payload$ChatMenuResponse`::class.java to "chat-menu-response",
        WsEventDto.DeliverMessage.Payload.ChatInputRequest::class.java to "chat-input-request",
        `WsEventDto$DeliverMessage$Payload$ChatInputResponse`::class.java to "chat-input-response",
        FormRequest::class.java to "form-request",
        FormResponse::class.java to "form-response",
    )

    /**
     * A sender whose type is none of these three tags cannot be read, and neither can the event
     * that contains it.
     */
    val SENDER_TAGS: Map<Class<out WsEventDto.DeliverMessage.Sender>, String> =
        mapOf(Agent::class.java to "agent", User::class.java to "user", System::class.java to "system")

    /** A form field's tag is its FormFieldType; a validation's the code the form screen names it by. */
    private val FIELD_TAGS: Map<Class<out FormField>, String> = mapOf(
        TextField::class.java to "TEXT_FIELD", TextArea::class.java to "TEXT_AREA", Email::class.java to "EMAIL",
        Select::class.java to "SELECT", Files::class.java to "FILES",
    )
    /**
     * A form field's validations list is read element by element through this table, which has six
     * tags.
     */
    private val VALIDATION_TAGS: Map<Class<out FormValidation>, String> = mapOf(
        Required::class.java to "REQUIRED", MimeTypes::class.java to "MIME_TYPES", Regex::class.java to "REGEX",
        MaxTextSize::class.java to "MAX_TEXT_SIZE", MaxSingleFileSize::class.java to "MAX_SINGLE_FILE_SIZE",
        MaxTotalFilesSize::class.java to "MAX_TOTAL_FILE_SIZE",
    )

    /**
     * Starts from an empty factory for base and adds one subtype per entry in the map's iteration
     * order. For example, SENDER_TAGS yields of(Sender, "type").withSubtype(Agent,
     * "agent").withSubtype(User, "user").withSubtype(System, "system"). Each withSubtype returns a
     * new factory, which is why the entries are folded into an accumulated value.
     */
    private fun <T> polymorphic(base: Class<T>, tags: Map<out Class<out T>, String>) =
        tags.entries.fold(PolymorphicJsonAdapterFactory.of(base, TAG_KEY)) { factory, (type, tag) -> factory.withSubtype(type, tag) }

    /**
     * A request for a base class such as WsEvent hits its polymorphic factory first. A concrete
     * class passes those factories, since each matches only its exact base, and reaches
     * GeneratedAdapters; reflection is used only when that finds nothing.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(polymorphic(WsEvent::class.java, EVENT_TAGS))
        .add(polymorphic(WsEventDto.DeliverMessage.Payload::class.java, PAYLOAD_TAGS))
        .add(polymorphic(WsEventDto.DeliverMessage.Sender::class.java, SENDER_TAGS))
        .add(polymorphic(FormField::class.java, FIELD_TAGS))
        .add(polymorphic(FormValidation::class.java, VALIDATION_TAGS))
        .add(GeneratedAdapters)
        // The classes whose generated adapter is not in the source (MessageDelivered's payload…)
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Built once, this adapter is the entry point for a whole socket frame; its nested payload and
     * sender are resolved on demand by the factories above.
     */
    val events: JsonAdapter<WsEvent> = moshi.adapter(WsEvent::class.java)

    /**
     * Finds the generated adapter of an event class of the chat: the adapters are named after the
     * place the class has under `WsEventDto` (`WsEventDto_Ping_…`), which for the classes declared
     * at the package's top level is not their own binary name, so Moshi's lookup misses them.
     */
    private object GeneratedAdapters : JsonAdapter.Factory {
        // These prefixes are tried in this order for a class whose name does not already start
        // with WsEventDto_. The first prefix with a loadable adapter class wins, so a name found
        // under two prefixes gets the earlier one.
        private val PLACES = listOf(
            "WsEventDto_", "WsEventDto_DeliverMessage_Payload_", "WsEventDto_DeliverMessage_Sender_",
            "WsEventDto_DeliverMessage_Payload_FormRequest_Field_", "WsEventDto_DeliverMessage_Payload_FormRequest_Validation_",
        )

        // Returning null lets Moshi go on to the next factory. That happens when the type is not a
        // plain class, carries qualifier annotations, lies outside Ping's package, or has no
        // adapter class under any prefix.
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val raw = type as? Class<*> ?: return null
            if (annotations.isNotEmpty() || raw.`package`?.name != Ping::class.java.`package`.name) return null
            // The binary name is taken with '$' mapped to '_'. A nested WsEventDto.AgentAssigned
            // becomes WsEventDto_AgentAssigned, the top-level class `WsEventDto$TypingStarted`
            // gives the same shape, and a top-level Ping stays Ping.
            val name = raw.name.substringAfterLast('.').replace('$', '_')
            // Names already shaped like WsEventDto_… are looked up directly, as
            // WsEventDto_AgentAssignedJsonAdapter. Others are tried under each prefix, so Ping is
            // tried first as WsEventDto_PingJsonAdapter, then as
            // WsEventDto_DeliverMessage_Payload_PingJsonAdapter, and so on.
            val places = if (name.startsWith("WsEventDto_")) listOf("") else PLACES
            // runCatching turns each missing class into null so the search moves on to the next
            // prefix. Class.forName uses the event class's own loader and initializes the class it
            // finds. That class must have a constructor taking a Moshi, which is made accessible
            // in case it is not public.
            val adapterClass = places.firstNotNullOfOrNull { place ->
                runCatching { Class.forName(raw.`package`.name + "." + place + name + "JsonAdapter", true, raw.classLoader) }.getOrNull()
            } ?: return null
            // Null-safe, as Moshi makes the generated adapters it finds (an explicit null reads as null).
            return (adapterClass.getDeclaredConstructor(Moshi::class.java).apply { isAccessible = true }.newInstance(moshi) as JsonAdapter<*>).nullSafe()
        }
    }
}
