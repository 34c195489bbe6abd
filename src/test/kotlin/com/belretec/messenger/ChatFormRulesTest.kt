/*
 * Tests a conversation form's rules in two ways. First, FormRequestMessage.check is called
 * directly with text values and file lists keyed by field. It returns one error code per failing
 * field, and messageFor maps a field and code back to a message. Second, a form is sent over a
 * live socket to the ChatServer. The server refuses it with per-field errors, which appear on the
 * FormMessage while it stays active, and then accepts a corrected answer.
 */
package com.belretec.messenger

import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.ofs.*
import com.belretec.messenger.support.*
import com.belretec.messenger.support.AttachmentDownloader
import com.belretec.messenger.ofs.ConversationState
import com.belretec.messenger.ofs.ConversationStateHolder
import com.belretec.messenger.ofs.ConversationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.stubs.ChatServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** A form's rules by code, and the server's refusal mapped onto the form's fields, through the socket and the dispatcher. */
class ChatFormRulesTest {
    /**
     * Each test starts the server itself if it needs it; tearDown only stops it.
     */
    private val server = ChatServer()
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun tearDown() {
        scope.cancel()
        server.stop()
    }

    /**
     * A form file with the given size and MIME type; its URL, name and checksum are fixed.
     */
    private fun file(size: Long, type: String) = FormFile("https://files.test/f", size, "f", "sum", type)

    @Test
    fun `each rule breaks by its code and passes at its limit`() {
        // Limits: six digits, six characters, 100 per file, 150 across all files, and only image
        // types or PDF.
        val rules = listOf(
            RequiredValidation("required"), RegexValidation("\\d{6}", "regex"), MaxTextSizeValidation(6, "text"),
            MaxSingleFileSizeValidation(100, "single"), MaxTotalFilesSizeValidation(150, "total"), MimeTypesValidation(listOf("image/*", "application/pdf"), "types"),
        )
        val form = FormRequestMessage("m-1", "c-1", AgentSender("a-1"), null, "form-1", null, listOf(
            FormTextField("order", rules.take(3), null, "Order"), FormFilesField("files", rules.drop(3) + rules[0], null, null, null, null, "Files"),
        ), null, 1)
        // Maps each failing field key to its error code, so fields that pass do not appear.
        fun codes(order: String, vararg files: FormFile) = form.check(mapOf("order" to order), mapOf("files" to files.toList())).mapValues { it.value.code }

        // A blank " " counts as missing for the text, and an empty list counts as missing for the
        // files.
        assertEquals(mapOf("order" to "REQUIRED", "files" to "REQUIRED"), codes(" "))
        // "12a456" has six characters but includes a letter, so only the regex fails; a file of
        // exactly 100 passes the single-file limit.
        assertEquals(mapOf("order" to "REGEX"), codes("12a456", file(100, "image/png")))
        // Seven digits break both the regex and the length, yet only REGEX is reported; a 101-byte
        // file is one over the single-file limit.
        assertEquals(mapOf("order" to "REGEX", "files" to "MAX_SINGLE_FILE_SIZE"), codes("1234567", file(101, "image/png")))
        assertEquals(emptyMap<String, String>(), codes("123456", file(100, "image/png"), file(50, "application/pdf")))
        // 100 plus 51 is 151, one over the total.
        assertEquals(mapOf("files" to "MAX_TOTAL_FILE_SIZE"), codes("123456", file(100, "image/png"), file(51, "application/pdf")))
        // text/plain matches neither allowed type.
        assertEquals(mapOf("files" to "MIME_TYPES"), codes("123456", file(10, "text/plain")))
        assertEquals("text", form.messageFor("order", "MAX_TEXT_SIZE"))
        // A code with no matching rule comes back unchanged as its own message.
        assertEquals("invalid-checksum", form.messageFor("files", "invalid-checksum"))
    }

    @Test
    fun `a refused answer puts each failed field's message back on the form, a good one is submitted`() {
        MessengerSocket.serverAddress = server.start()
        val socket = MessengerSocket(null, OkHttpClient(), scope)
        val holder = ConversationStateHolder("", scope, object : AttachmentDownloader {
            override fun resolveAttachment(attachment: FileMetadata) = com.belretec.messenger.support.AttachmentFileMissing
        })
        val chat = ConversationEventDispatcher(holder, socket)
        // Same wait as elsewhere: the first matching state within 15 seconds.
        fun until(check: (ConversationState) -> Boolean) = runBlocking { withTimeout(15000) { holder.stateFlow.first(check) } }
        scope.launch { socket.events.collect { chat.dispatch(it) } }
        socket.identify(IdentifyMe.Payload("customer", "Ana", "ana@shop.test"))
        socket.connect(runBlocking { SessionRepository(OkHttpClient()).fetchToken()!! })
        runBlocking { withTimeout(15000) { socket.connectionState().first { it == VerifiedResult(VerificationState.VERIFICATION_SUCCEED) } } }
        chat.startConversation("app", null)
        until { it.status == ConversationStatus.OPEN }

        server.sendForm()
        val formId = until { state -> state.items.any { it is FormMessage } }.items.single { it is FormMessage }.messageId
        // Sent as it stands, without the screen's check: the server checks it by the form's own rules.
        chat.sendForm(formId, mapOf("order" to "12345", "email" to "ana@shop.test", "details" to "x".repeat(201)))
        // Waits for the form to come back still active but carrying errors.
        val refused = until { state -> (state.items.single { it.messageId == formId } as FormMessage).let { it.state == FormActive && it.errors.isNotEmpty() } }
        assertEquals(
            mapOf("order" to "An order number has 6 digits", "topic" to "Please fill this in", "details" to "At most 200 characters"),
            (refused.items.single { it.messageId == formId } as FormMessage).errors,
        )
        // A refused form is not recorded by the server.
        assertEquals(emptyList<Map<String, String?>>(), server.forms)

        chat.sendForm(formId, mapOf("order" to "123456", "email" to "ana@shop.test", "topic" to "Late delivery"))
        // The submitted state joins the three answers with middle dots.
        until { state -> (state.items.single { it.messageId == formId } as FormMessage).state == FormSubmitted("123456 · ana@shop.test · Late delivery") }
        assertEquals(listOf(mapOf("order" to "123456", "email" to "ana@shop.test", "topic" to "Late delivery")), server.forms)
        // The socket is local to this test, so it is closed here; tearDown cancels the scope.
        socket.close()
    }
}
