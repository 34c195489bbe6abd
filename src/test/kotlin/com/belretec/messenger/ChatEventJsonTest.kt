/*
 * Tests ChatEventJson.events, the adapter that reads and writes socket events tagged by their
 * "type" key. It checks which keys are required, how keys map to fields in both directions, and
 * how toMessage turns DeliverMessage events into chat messages. toMessage gives null for a sender
 * or rating kind it does not map. An event read without an id gets a fresh non-empty id, so two
 * reads of the same JSON differ.
 */
package com.belretec.messenger

import com.belretec.messenger.network.ChatEventJson
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.network.entity.event.SenderJoined
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$StartConversation`
import com.belretec.messenger.support.*
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The socket's event JSON: tags, required and optional keys, the client's own ids. */
class ChatEventJsonTest {
    private val json = ChatEventJson.events

    @Test
    fun `required keys missing or null fail, optional ones and the id may be left out`() {
        // The payload is required; leaving it out throws, and the message names the key.
        val missing = assertThrows(JsonDataException::class.java) { json.fromJson("""{"type":"identify-me","id":"1"}""") }
        assertTrue(missing.message, missing.message!!.contains("payload"))
        val nullType = assertThrows(JsonDataException::class.java) {
            // A null required key inside the payload throws as well, and the nested key is named.
            json.fromJson("""{"type":"identify-me","payload":{"type":null}}""")
        }
        assertTrue(nullType.message, nullType.message!!.contains("type"))
        // The id may be left out but may not be null.
        assertThrows(JsonDataException::class.java) { json.fromJson("""{"type":"ping","id":null}""") }
        // An unknown tag throws; it does not read as null.
        assertThrows(JsonDataException::class.java) { json.fromJson("""{"type":"no-such-event"}""") }

        // The unknown "extra" key is ignored and the payload's unset optional fields read as null.
        val identify = json.fromJson("""{"type":"identify-me","payload":{"type":"customer","extra":1}}""") as IdentifyMe
        assertEquals(IdentifyMe.Payload("customer", null, null, null), identify.payload)
        assertTrue(identify.id.isNotEmpty())
        // Each read of an event without an id makes a new id.
        assertTrue((json.fromJson("""{"type":"ping"}""") as Ping).id != (json.fromJson("""{"type":"ping"}""") as Ping).id)
    }

    @Test
    fun `events keep their keys both ways`() {
        val start = `WsEventDto$StartConversation`("e1", `WsEventDto$StartConversation`.Payload("app", "Order 100003", "t1"))
        val startJson = json.toJson(start)
        // The exact string fixes the written key order: tag first, then id, then payload.
        assertEquals("""{"type":"start-conversation","id":"e1","payload":{"origin":"app","subject":"Order 100003","timestamp":"t1"}}""", startJson)
        val back = json.fromJson(startJson) as `WsEventDto$StartConversation`
        assertEquals("Order 100003", back.payload.subject)

        // The snake_case conversation_id fills conversationId, while camelCase keys are read as
        // written; the missing timestamp stays null.
        val joined = json.fromJson(
            """{"type":"sender-joined","id":"j","payload":{"sender":{"id":"a1","name":"Ola","subtype":"agent"},""" +
                """"senderName":"Ola N.","senderAlias":"ola","conversation_id":"c1"}}"""
        ) as SenderJoined
        assertEquals(listOf("a1", "Ola", "agent", "Ola N.", "ola", "c1", null),
            with(joined.payload) { listOf(sender.id, sender.name, sender.subtype, senderName, senderAlias, conversationId, timestamp) })
        // Writing the event back keeps senderAlias under its own key.
        assertTrue(json.toJson(joined).contains(""""senderAlias":"ola""""))
    }

    /**
     * Wraps the given sender and payload JSON into one deliver-message event with id d1.
     */
    private fun deliver(sender: String, payload: String) =
        json.fromJson("""{"type":"deliver-message","id":"d1","sender":$sender,"payload":$payload}""") as WsEventDto.DeliverMessage

    @Test
    fun `delivered messages become chat messages, a rating of an unknown kind none`() {
        val text = deliver("""{"type":"agent","agent_id":"a1"}""",
            """{"type":"text","message_id":"m1","conversation_id":"c1","content":{"text":"Hello"},"timestamp":"t"}""").toMessage()
        // The content's text becomes the message text, and the fields the JSON does not carry are
        // null.
        assertEquals(TextMessage("m1", "c1", AgentSender("a1"), "t", null, "Hello", null, null, null), text)

        val rating = """{"type":"customer-satisfaction-request","message_id":"r1","conversation_id":"c1","content":{"rating_type":"%s",""" +
            """"rating_question":"How did we do?","followup_question":"Why?","followup_question_placeholder_text":"Tell us","thank_you_message":"Thanks"}}"""
        // A system sender with a null id is accepted, and format places the rating kind into
        // rating_type.
        val stars = deliver("""{"type":"system","id":null}""", rating.format("stars")).toMessage() as CustomerSatisfactionRequestMessage
        assertEquals(EmojiCategory.STARS, stars.ratingType)
        // "hearts" has no matching category, so no message is made instead of an exception being
        // thrown.
        assertNull(deliver("""{"type":"system","id":null}""", rating.format("hearts")).toMessage())
        // A user sender with no payload still reads but gives no message.
        assertNull(json.fromJson("""{"type":"deliver-message","sender":{"type":"user"}}""").let { (it as WsEventDto.DeliverMessage).toMessage() })
    }

    @Test
    fun `a form request's fields and validations are read by their tags`() {
        // The field class and each validation class are chosen by their "type" tags: EMAIL,
        // REQUIRED and REGEX.
        val form = deliver("""{"type":"system","id":"bot","subtype":"chatbot"}""",
            """{"type":"form-request","message_id":"f1","conversation_id":"c1","content":{"id":"order-form","fields":[""" +
                """{"type":"EMAIL","key":"mail","validations":[{"type":"REQUIRED","errorMessage":"Needed"},{"type":"REGEX","errorMessage":"Bad","value":".+@.+"}]}],""" +
                """"preSubmit":{"confirmation":{"question":"Send?","buttons":[{"label":"Yes","action":"submit"}]}}}}""").toMessage() as FormRequestMessage
        val field = form.fields.single() as FormEmailField
        assertEquals(listOf(RequiredValidation("Needed"), RegexValidation(".+@.+", "Bad")), field.validations)
        // The button action "submit" is read as ACTION_SUBMIT.
        assertEquals(PreSubmitConfirmation("Send?", listOf(PreSubmitButton("Yes", ButtonAction.ACTION_SUBMIT))), form.preSubmitConfirmation)
    }
}
