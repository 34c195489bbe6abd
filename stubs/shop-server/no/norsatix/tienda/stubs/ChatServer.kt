// Stand-in for the chat server (not the real one): session tokens at POST /token, a web socket at
// /?sessionToken=… (a token it issued) that speaks the
// chat's events (the app's own tag table, ChatEventJson) and answers as the server would: an
// identity is verified, a ping is answered, a started conversation waits for an agent, each message
// is acknowledged (sent, delivered; seen and answered once an agent has it), an ended one asks for
// a rating. The operator's calls (assignAgent, agentTypes, agentSays, unassignAgent, setMessaging,
// setBanned, endConversation, dropSockets, sendContactForm; agentSendsMenu, agentAsks; sendForm; agentSendsFile, uploadFailures, startsIgnored) play the agent's side; formWithoutConversation (FormWithoutConversationRoutes) sets the settings' form mode; an agent's photo is drawn at /agents/{name}/photo.
package no.norsatix.tienda.stubs

import com.belretec.messenger.network.ChatEventJson
import com.belretec.messenger.network.entity.event.Agent
import com.belretec.messenger.network.entity.event.CustomerSatisfactionRequest
import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.network.entity.event.EndConversation
import com.belretec.messenger.network.entity.event.MessageDelivered
import com.belretec.messenger.network.entity.event.MessageSeen
import com.belretec.messenger.network.entity.event.MessageSent
import com.belretec.messenger.network.entity.event.MessagingAllowed
import com.belretec.messenger.network.entity.event.MessagingDisallowed
import com.belretec.messenger.network.entity.event.Text
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormRequest` as ContactFormRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormResponse` as ContactFormResponse
import com.belretec.messenger.network.entity.event.System
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatInputResponse` as ChatInputResponse
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuRequest` as ChatMenuRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuResponse` as ChatMenuResponse
import com.belretec.messenger.network.entity.event.`WsEventDto$StartConversation`
import com.belretec.messenger.network.entity.event.`WsEventDto$TypingStarted`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserBanned`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserUnbanned`
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.IdentityVerified
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.network.entity.event.Pong
import com.belretec.messenger.support.WsEvent
// Forms in the conversation
import com.belretec.messenger.network.entity.event.Action
import com.belretec.messenger.network.entity.event.Email
import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.network.entity.event.FormResponse
import com.belretec.messenger.network.entity.event.FormSubmissionSuccessful
import com.belretec.messenger.network.entity.event.FormValidation
import com.belretec.messenger.network.entity.event.MaxTextSize
import com.belretec.messenger.network.entity.event.Regex as RegexRule
import com.belretec.messenger.network.entity.event.Required
import com.belretec.messenger.network.entity.event.Select
import com.belretec.messenger.network.entity.event.TextArea
import com.belretec.messenger.network.entity.event.TextField
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.InetAddress
import javax.imageio.ImageIO
import okio.Buffer
import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class ChatServer {
    private val server = MockWebServer()
    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** The session tokens issued, and the token of each socket opened, in order. */
    val issued = CopyOnWriteArrayList<String>()
    val tokens = CopyOnWriteArrayList<String>()

    /** Every event received, as the tag table names it, and who identified. */
    val received = CopyOnWriteArrayList<String>()
    val identities = CopyOnWriteArrayList<IdentifyMe.Payload>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.requestUrl?.encodedPath == "/push-tokens/") return registerPushToken(request)
                formWithoutConversation.dispatch(request, ::frontPageRoute)?.let { return it }
                frontPageRoute(request)?.let { return it }
                agentPhoto(request)?.let { return it }
                knowledgeBase.dispatch(request)?.let { return it }
                attachments(request)?.let { return it }
                if (request.method == "POST" && request.requestUrl?.encodedPath == "/token") {
                    val issuedToken = UUID.randomUUID().toString().also { issued += it }
                    return MockResponse().setBody("""{"session_token":"$issuedToken"}""")
                }
                val token = request.requestUrl?.queryParameter("sessionToken")
                if (request.requestUrl?.encodedPath != "/" || token !in issued) return MockResponse().setResponseCode(401)
                tokens += token!!
                return MockResponse().withWebSocketUpgrade(Agent())
            }
        }
    }

    /** The knowledge base's articles (KnowledgeBaseRoutes); the agent links one with [articleLink]. */
    val knowledgeBase = KnowledgeBaseRoutes()
    val formWithoutConversation = FormWithoutConversationRoutes { url -> storedFiles[url.substringAfter("/attachments/", "").substringBefore('/')]?.let { Triple(it.bytes.size.toLong(), it.contentType, md5(it.bytes)) } }
    fun articleLink(id: String) = "<a href=\"${server.url("/articles/$id")}\">${knowledgeBase.title(id)}</a>"

    // region Agent photos: GET /agents/{name}/photo draws the agent's photo (a figure on a colour of the name) as a PNG.
    val photosServed = CopyOnWriteArrayList<String>()

    fun photoUrl(name: String) = server.url("/agents/$name/photo").toString()

    private fun agentPhoto(request: RecordedRequest): MockResponse? {
        val name = request.requestUrl?.pathSegments?.takeIf { it.size == 3 && it[0] == "agents" && it[2] == "photo" }?.get(1) ?: return null
        photosServed += name
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run {
            color = Color(name.hashCode() and 0x7F7F7F)
            fillRect(0, 0, 96, 96)
            color = Color.WHITE
            fillOval(30, 14, 36, 36)
            fillOval(14, 56, 68, 64)
            dispose()
        }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().also { ImageIO.write(image, "png", it.outputStream()) })
    }
    // endregion

    /** Starts on a free port of this machine; returns the socket address the shop stand-in's chat config names (ShopState.chatAddress). */
    fun start(): String {
        server.start(InetAddress.getLoopbackAddress(), 0)
        return "ws://${server.hostName}:${server.port}/"
    }

    fun stop() {
        dropSockets()
        server.shutdown()
    }

    /** The operator's "drop socket": every open socket is cut, as a lost connection would. */
    fun dropSockets() {
        sockets.forEach { it.close(1001, "dropped") }
        sockets.clear()
    }

    /** One conversation: its id, the agent on it (id to name) and the texts the user sent. */
    class Conversation(val id: String) {
        var agent: Pair<String, String>? = null
        val texts = CopyOnWriteArrayList<String>()
        var ended = false
    }

    private val ids = AtomicInteger()
    val conversations = CopyOnWriteArrayList<Conversation>()
    /** How many of the next starts go unanswered (the chat tries again after 10 s). */
    val startsIgnored = AtomicInteger()
    private val current get() = conversations.last()
    private fun now() = Instant.now().toString()

    private fun send(socket: WebSocket, event: WsEvent) {
        socket.send(ChatEventJson.events.toJson(event))
    }

    private fun broadcast(event: WsEvent) = sockets.forEach { send(it, event) }

    private fun agentSender() = Agent(current.agent!!.first)

    fun assignAgent(name: String, avatarUrl: String? = null) {
        val agent = "agent-${ids.incrementAndGet()}" to name
        current.agent = agent
        broadcast(WsEventDto.AgentAssigned(payload = WsEventDto.AgentAssigned.Payload(agent.first, name, avatarUrl, current.id, now())))
    }

    fun unassignAgent() {
        val agent = current.agent ?: return
        current.agent = null
        broadcast(WsEventDto.AgentUnassigned(payload = WsEventDto.AgentUnassigned.Payload(current.id, now(), agent.first)))
        broadcast(WsEventDto.AgentAssignmentRequested(payload = WsEventDto.AgentAssignmentRequested.Payload(current.id, now())))
    }

    fun agentTypes() = broadcast(`WsEventDto$TypingStarted`(sender = agentSender(), payload = `WsEventDto$TypingStarted`.Payload(current.id, now())))

    fun agentSays(text: String) = broadcast(
        WsEventDto.DeliverMessage(sender = agentSender(), payload = Text("m-${ids.incrementAndGet()}", current.id, Text.Content(null, text, null), now()))
    )

    fun setMessaging(allowed: Boolean) = broadcast(
        if (allowed) MessagingAllowed(payload = MessagingAllowed.Payload(current.id, now()))
        else MessagingDisallowed(payload = MessagingDisallowed.Payload(current.id, now()))
    )

    fun setBanned(banned: Boolean) = broadcast(
        if (banned) `WsEventDto$UserBanned`(payload = `WsEventDto$UserBanned`.Payload(now()))
        else `WsEventDto$UserUnbanned`(payload = `WsEventDto$UserUnbanned`.Payload(now()))
    )

    /** Ends the current conversation; with an agent on it, the agent asks for a rating. */
    fun endConversation(terminal: Boolean = false) {
        val conversation = current
        conversation.ended = true
        broadcast(WsEventDto.ConversationEnded(kind = if (terminal) "terminal" else "closed", payload = WsEventDto.ConversationEnded.Payload(conversation.id, now())))
        if (conversation.agent != null) {
            broadcast(WsEventDto.DeliverMessage(sender = agentSender(), payload = CustomerSatisfactionRequest(
                "r-${ids.incrementAndGet()}", conversation.id,
                CustomerSatisfactionRequest.Content("emojis", "How did we do?", "What could be better?", "Tell us", "Thank you!"), now())))
        }
    }

    private fun onUserMessage(socket: WebSocket, message: WsEventDto.DeliverMessage) {
        when (val payload = message.payload) {
            is Text -> {
                current.texts += payload.content.text
                send(socket, MessageSent(payload = MessageSent.Payload(payload.messageId, current.id, now())))
                send(socket, MessageDelivered(payload = MessageDelivered.Payload(payload.messageId, current.id, now())))
                if (current.agent != null) {
                    send(socket, MessageSeen(payload = MessageSeen.Payload(payload.messageId, current.id, now())))
                    agentTypes()
                    agentSays("You wrote: ${payload.content.text}")
                }
            }
            is CustomerSatisfactionResponse -> send(socket, MessageSent(payload = MessageSent.Payload(payload.messageId, current.id, now())))
            is ContactFormResponse -> onContactFormResponse(socket, payload)
            is ChatMenuResponse, is ChatInputResponse -> onMenuOrInputAnswer(socket, payload)
            is FormResponse -> onFormResponse(socket, payload)
            is WsEventDto.DeliverMessage.Payload.Attachment -> onUserAttachment(socket, payload)
            else -> {}
        }
    }

    private inner class Agent : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val event = ChatEventJson.events.fromJson(text) ?: return
            received += ChatEventJson.EVENT_TAGS[event.javaClass] ?: event.javaClass.simpleName
            when (event) {
                is IdentifyMe -> {
                    identities += event.payload
                    send(webSocket, IdentityVerified())
                }
                is Ping -> send(webSocket, Pong())
                is `WsEventDto$StartConversation` -> {
                    if (startsIgnored.getAndUpdate { (it - 1).coerceAtLeast(0) } > 0) return
                    conversations += Conversation("c-${ids.incrementAndGet()}")
                    send(webSocket, WsEventDto.ConversationStarted(payload = WsEventDto.ConversationStarted.Payload(current.id, "Tienda", now())))
                    send(webSocket, WsEventDto.AgentAssignmentRequested(payload = WsEventDto.AgentAssignmentRequested.Payload(current.id, now())))
                }
                is WsEventDto.DeliverMessage -> onUserMessage(webSocket, event)
                is EndConversation -> endConversation()
            }
        }
    }

    // region Contact form: the agent asks for the user's contact details (contact-form-request, after an agent is
    // assigned); an answer to a form it sent is kept and acknowledged (message-sent with the answer's id), any other is not.
    private val contactFormsSent = CopyOnWriteArrayList<String>()
    internal val contactForms = CopyOnWriteArrayList<ContactFormResponse.Content>()

    fun sendContactForm() = broadcast(WsEventDto.DeliverMessage(sender = agentSender(), payload = ContactFormRequest(
        "f-${ids.incrementAndGet()}".also { contactFormsSent += it }, current.id, now())))

    private fun onContactFormResponse(socket: WebSocket, payload: ContactFormResponse) {
        if (payload.content.replyToMessageId !in contactFormsSent) return
        contactForms += payload.content
        send(socket, MessageSent(payload = MessageSent.Payload(payload.messageId, current.id, now())))
    }
    // endregion
    // ---- Chat menus and input requests: the agent (the bot while none is assigned) sends a menu or a question; a choice of
    // one of the menu's options, or an answer to a question asked, gets message-sent; a choice the menu lacks, one on a
    // menu sent as refusing (the operator's failure case) or an answer to no question gets command-execution-failed. ----

    private class Menu(val options: List<ChatMenuRequest.ChatMenuOption>, val refuses: Boolean)
    private val menus = ConcurrentHashMap<String, Menu>()
    private val questions = ConcurrentHashMap.newKeySet<String>()

    /** The labels of the options chosen and the answers given, in order. */
    val choices = CopyOnWriteArrayList<String>()
    val answers = CopyOnWriteArrayList<String>()

    private fun menuSender() = current.agent?.let { Agent(it.first) } ?: System("bot", null, "chatbot")

    /** Sends a menu of [labels] (options o-1, o-2…); a [refuses] menu's choice is refused. */
    fun agentSendsMenu(labels: List<String>, refuses: Boolean = false, text: String = "What can we help you with?") {
        val id = "m-${ids.incrementAndGet()}"
        val options = labels.mapIndexed { i, label -> ChatMenuRequest.ChatMenuOption("o-${i + 1}", label) }
        menus[id] = Menu(options, refuses)
        broadcast(WsEventDto.DeliverMessage(sender = menuSender(), payload = ChatMenuRequest(id, current.id, ChatMenuRequest.Content(null, null, options, text), now())))
    }

    fun agentAsks(question: String) {
        val id = "m-${ids.incrementAndGet()}".also { questions += it }
        broadcast(WsEventDto.DeliverMessage(sender = menuSender(), payload = WsEventDto.DeliverMessage.Payload.ChatInputRequest(
            id, current.id, WsEventDto.DeliverMessage.Payload.ChatInputRequest.Content(question, "Your answer", null), now())))
    }

    private fun onMenuOrInputAnswer(socket: WebSocket, payload: WsEventDto.DeliverMessage.Payload) {
        val (messageId, accepted) = when (payload) {
            is ChatMenuResponse -> {
                val menu = menus[payload.content.replyToMessageId]
                val option = menu?.options?.firstOrNull { it.id == payload.content.chosenOptionId }
                payload.messageId to (option != null && !menu.refuses && choices.add(option.label))
            }
            is ChatInputResponse -> payload.messageId to (payload.content.replyToMessageId in questions && answers.add(payload.content.answer))
            else -> return
        }
        send(socket, if (accepted) MessageSent(payload = MessageSent.Payload(messageId, current.id, now()))
        else WsEventDto.CommandExecutionFailed(UUID.randomUUID().toString(), WsEventDto.CommandExecutionFailed.Payload(current.id, "invalid_answer", messageId, now(), null, null)))
    }

    // ---- Push tokens (the SDK's registerNewToken): POST /push-tokens/ {"token": "…"} ----

    /** The device push tokens registered, each once, in order. */
    val pushTokens = CopyOnWriteArrayList<String>()

    private fun registerPushToken(request: RecordedRequest): MockResponse {
        if (request.method != "POST") return MockResponse().setResponseCode(405)
        val token = runCatching { ChatEventJson.moshi.adapter(Map::class.java).fromJson(request.body.readUtf8())?.get("token") }.getOrNull()
        if (token !is String || token.isBlank()) return MockResponse().setResponseCode(400)
        pushTokens.addIfAbsent(token)
        return MockResponse().setResponseCode(204)
    }

    // ---- Forms in the conversation: the agent (the bot while none is assigned) sends a form (order number, e-mail, topic,
    // details; a confirmation question before sending). An answer to it is checked against the form's own rules (REQUIRED,
    // REGEX, MAX_TEXT_SIZE; its fields take no files): form-submission-successful, else command-execution-failed with
    // each failed field's first broken validation (failedValidations). ----

    private class SentForm(val formId: String, val rules: Map<String, List<FormValidation>>)
    private val formsSent = ConcurrentHashMap<String, SentForm>()

    /** The answers accepted, each its values by field key, in order. */
    val forms = CopyOnWriteArrayList<Map<String, String?>>()

    fun sendForm() {
        val required = Required("Please fill this in")
        val rules = mapOf(
            "order" to listOf(required, RegexRule("An order number has 6 digits", "\\d{6}"), MaxTextSize("At most 6 digits", 6)),
            "email" to listOf(required, RegexRule("Enter a valid e-mail", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+")),
            "topic" to listOf(required),
            "details" to listOf(MaxTextSize("At most 200 characters", 200)),
        )
        val fields = listOf(
            TextField("order", null, "Order number", rules.getValue("order")),
            Email("email", null, "Your e-mail", rules.getValue("email")),
            Select("topic", null, "Topic", rules.getValue("topic"), listOf("Late delivery", "Refund")),
            TextArea("details", null, "Details", rules.getValue("details")),
        )
        val id = "m-${ids.incrementAndGet()}"
        val form = SentForm("form-${ids.incrementAndGet()}", rules).also { formsSent[id] = it }
        val confirmation = FormRequest.PreSubmit(FormRequest.PreSubmit.Confirmation("Send the form now?",
            listOf(FormRequest.PreSubmit.Button("Yes, send", Action.SUBMIT), FormRequest.PreSubmit.Button("Not yet", Action.CANCEL))))
        broadcast(WsEventDto.DeliverMessage(sender = menuSender(), payload = FormRequest(id, current.id, FormRequest.Content(form.formId, null, fields, confirmation, 1), now())))
    }

    private fun broken(rule: FormValidation, value: String?) = when (rule) {
        is Required -> value.isNullOrBlank()
        is RegexRule -> !value.isNullOrEmpty() && !Regex(rule.value).matches(value)
        is MaxTextSize -> (value?.length ?: 0) > rule.limit
        else -> false
    }

    private fun onFormResponse(socket: WebSocket, payload: FormResponse) {
        val form = formsSent[payload.content.replyToMessageId]?.takeIf { it.formId == payload.content.id }
        val failed = form?.rules.orEmpty().mapNotNull { (key, rules) -> rules.firstOrNull { broken(it, payload.content.fields[key]?.value) }?.let { key to it } }
        if (form != null && failed.isEmpty() && forms.add(payload.content.fields.mapValues { it.value.value })) {
            send(socket, FormSubmissionSuccessful(payload = FormSubmissionSuccessful.Payload(current.id, now(), payload.messageId, form.formId)))
            return
        }
        val validations = failed.map { (key, rule) ->
            val code = ChatEventJson.moshi.adapter(FormValidation::class.java).toJsonValue(rule).let { (it as Map<*, *>)[ChatEventJson.TAG_KEY] as String }
            WsEventDto.CommandExecutionFailed.Payload.FailedValidations(code, key, rule)
        }
        send(socket, WsEventDto.CommandExecutionFailed(UUID.randomUUID().toString(), WsEventDto.CommandExecutionFailed.Payload(
            current.id, "validation_failed", payload.messageId, now(), null, validations)))
    }

    // ---- Front page and settings: GET /conversations?sessionToken= lists the conversations (this stand-in
    // serves one user: all of them, for any token it issued), open and ended, oldest first, with the user's texts;
    // GET /settings/{orgId} the chat's settings: texts by language, the agents' photos. ----

    /** While true (start: -Dchat.conversations=down; step chat:conversations=down|up) the conversations list fails with 500. */
    @Volatile var conversationsDown = java.lang.System.getProperty("chat.conversations") == "down"

    /** The agents whose photos the settings name. */
    val frontPageAgents = listOf("Mia", "Ola", "Kari")

    private fun frontPageRoute(request: RecordedRequest): MockResponse? {
        val url = request.requestUrl ?: return null
        val json = ChatEventJson.moshi.adapter(Any::class.java)
        return when {
            url.encodedPath == "/conversations" -> when {
                url.queryParameter("sessionToken") !in issued -> MockResponse().setResponseCode(401)
                conversationsDown -> MockResponse().setResponseCode(500)
                else -> MockResponse().setBody(json.toJson(conversations.map {
                    mapOf("id" to it.id, "ended" to it.ended, "unseenMessagesCount" to 0, "texts" to it.texts.toList())
                }))
            }
            url.pathSegments.size == 2 && url.pathSegments[0] == "settings" -> MockResponse().setBody(json.toJson(mapOf(
                "organization" to mapOf("locales" to listOf("en_GB", "no", "sv")),
                "title" to mapOf("en" to "Hi, we are here to help", "no" to "Hei, vi er her for å hjelpe", "sv" to "Hej, vi finns här för att hjälpa"),
                "description" to mapOf("en" to "Ask us about your order", "no" to "Spør oss om bestillingen din", "sv" to "Fråga oss om din beställning"),
                "avatars" to frontPageAgents.map(::photoUrl),
            )))
            else -> null
        }
    }

    // ---- Attachments: POST /attachments?sessionToken=… takes a multipart upload (size, checksum = MD5 hex, file) and keeps
    // it when its size and checksum match its bytes, its MIME type is an image, PDF or plain text (no HTML in plain text)
    // and it is at most 10 MiB; else 400 with the code the SDK knows (FormFieldRenderer). GET /attachments/{id}/{name}
    // with a token it issued serves a kept file (the agent's, or one uploaded); a file sent as failing fails its first
    // download (500), and the operator can fail the next uploads (503). A user's attachment message naming a kept upload gets message-sent. ----

    private class StoredFile(val name: String, val contentType: String, val bytes: ByteArray, var failures: Int)
    private val storedFiles = ConcurrentHashMap<String, StoredFile>()

    /** The uploads taken (name, MIME type, size), the attachment messages acknowledged and the downloads served, in order. */
    val uploads = CopyOnWriteArrayList<String>()
    val attachmentsSent = CopyOnWriteArrayList<String>()
    val downloads = CopyOnWriteArrayList<String>()

    /** How many of the next uploads fail (503), as an unreachable server's would. */
    val uploadFailures = AtomicInteger()

    private fun md5(bytes: ByteArray) = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun mimeOf(name: String) = when (name.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"; "heic" -> "image/heic"
        "pdf" -> "application/pdf"; "txt" -> "text/plain"; else -> "application/octet-stream"
    }

    private fun store(name: String, contentType: String, bytes: ByteArray, failures: Int = 0): String {
        val id = "a-${ids.incrementAndGet()}"
        storedFiles[id] = StoredFile(name, contentType, bytes, failures)
        return server.url("/attachments/$id/$name").toString()
    }

    /** The agent sends the file [name] of [size] bytes (made here: numbered lines; an image a picture of [size] pixels square); [fails]: its first download fails. */
    fun agentSendsFile(name: String, size: Int = 2048, fails: Boolean = false) {
        val format = name.substringAfterLast('.').lowercase().takeIf { ImageIO.getImageWritersBySuffix(it).hasNext() }
        val bytes = if (format != null) Buffer().also { out ->
            val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().run { color = Color(name.hashCode() and 0x7F7F7F); fillRect(0, 0, size, size); color = Color.WHITE; fillOval(size / 4, size / 4, size / 2, size / 2); dispose() }
            ImageIO.write(image, format, out.outputStream())
        }.readByteArray() else ByteArray(size) { i -> if (i % 32 == 31) '\n'.code.toByte() else ('0' + (i / 32) % 10).code.toByte() }
        val url = store(name, mimeOf(name), bytes, if (fails) 1 else 0)
        broadcast(WsEventDto.DeliverMessage(sender = agentSender(), payload = WsEventDto.DeliverMessage.Payload.Attachment("m-${ids.incrementAndGet()}",
            current.id, WsEventDto.DeliverMessage.Payload.Attachment.Content(url, name, mimeOf(name), bytes.size.toLong(), md5(bytes)), now())))
    }

    private fun attachments(request: RecordedRequest): MockResponse? {
        val url = request.requestUrl ?: return null
        if (url.pathSegments.firstOrNull() != "attachments") return null
        if (url.queryParameter("sessionToken") !in issued) return MockResponse().setResponseCode(401)
        if (request.method == "GET") {
            val file = storedFiles[url.pathSegments.getOrNull(1)] ?: return MockResponse().setResponseCode(404)
            if (file.failures > 0) return MockResponse().setResponseCode(500).also { file.failures-- }
            downloads += file.name
            return MockResponse().setHeader("Content-Type", file.contentType).setBody(Buffer().write(file.bytes))
        }
        if (uploadFailures.getAndUpdate { (it - 1).coerceAtLeast(0) } > 0) return MockResponse().setResponseCode(503)
        val parts = HashMap<String, Triple<String?, String?, ByteArray>>()
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() } ?: return MockResponse().setResponseCode(400)
        okhttp3.MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                fun param(key: String) = Regex("""\b$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                parts[param("name") ?: continue] = Triple(param("filename"), part.headers["Content-Type"], part.body.readByteArray())
            }
        }
        val (name, type, bytes) = parts["file"] ?: return MockResponse().setResponseCode(400)
        val code = when {
            parts["size"]?.third?.decodeToString()?.toLongOrNull() != bytes.size.toLong() -> "invalid-file-size"
            parts["checksum"]?.third?.decodeToString()?.equals(md5(bytes), ignoreCase = true) != true -> "invalid-checksum"
            bytes.size > 10 * 1024 * 1024 -> "file-size-exceeds-limit"
            type == null || !(type.startsWith("image/") || type == "application/pdf" || type == "text/plain") -> "invalid-mime-type"
            type == "text/plain" && Regex("<[a-zA-Z/!]").containsMatchIn(bytes.decodeToString()) -> "unsafe-html-as-plain-text"
            else -> null
        }
        if (code != null) return MockResponse().setResponseCode(400).setBody("""{"code":"$code"}""")
        val storedUrl = store(name ?: "file", type!!, bytes)
        uploads += "$name $type ${bytes.size}"
        return MockResponse().setBody("""{"name":"$name","url":"$storedUrl"}""")
    }

    private fun onUserAttachment(socket: WebSocket, payload: WsEventDto.DeliverMessage.Payload.Attachment) {
        val id = payload.content.url.substringAfter("/attachments/", "").substringBefore('/')
        if (storedFiles[id]?.bytes?.let(::md5) != payload.content.checksum) return
        attachmentsSent += payload.content.name
        send(socket, MessageSent(payload = MessageSent.Payload(payload.messageId, current.id, now())))
    }
}
