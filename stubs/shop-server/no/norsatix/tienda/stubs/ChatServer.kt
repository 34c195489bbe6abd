// Stand-in for the chat server (not the real one): a web socket at /?sessionToken=… that speaks the
// chat's events (the app's own tag table, ChatEventJson) and answers as the server would: an
// identity is verified, a ping is answered; the operator can drop the sockets.
package no.norsatix.tienda.stubs

import com.belretec.messenger.network.ChatEventJson
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.IdentityVerified
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.network.entity.event.Pong
import com.belretec.messenger.support.WsEvent
import java.net.InetAddress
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

    /** The session token of each socket opened, in order. */
    val tokens = CopyOnWriteArrayList<String>()

    /** Every event received, as the tag table names it, and who identified. */
    val received = CopyOnWriteArrayList<String>()
    val identities = CopyOnWriteArrayList<IdentifyMe.Payload>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val token = request.requestUrl?.queryParameter("sessionToken")
                if (request.requestUrl?.encodedPath != "/" || token.isNullOrEmpty()) return MockResponse().setResponseCode(401)
                tokens += token
                return MockResponse().withWebSocketUpgrade(Agent())
            }
        }
    }

    /** Starts on a free port of this machine; returns the socket address the app's setting takes. */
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

    private fun send(socket: WebSocket, event: WsEvent) {
        socket.send(ChatEventJson.events.toJson(event))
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
            }
        }
    }
}
