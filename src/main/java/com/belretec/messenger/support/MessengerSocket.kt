package com.belretec.messenger.support

import com.belretec.messenger.network.ChatEventJson
import com.belretec.messenger.network.contract.ISocketComponent.ConnectionState
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.IdentityVerified
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.network.entity.event.Pong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import timber.log.Timber

/** The socket's verification as the chat reads it: connected, then verified (or not). */
sealed class VerificationResult
object SocketConnected : VerificationResult()
data class VerifiedResult(val verificationState: VerificationState) : VerificationResult()

interface SocketComponent {
    /** Null while no socket is open. */
    fun connectionState(): StateFlow<VerificationResult?>
    fun sendEvent(event: WsEvent)
}

/**
 * The chat's web socket to the chat server at [serverAddress] (`?sessionToken=`): on open
 * it sends the identity it was given, the server's IdentityVerified verifies it; every event
 * received is handed on through [events]. A socket that drops is opened again after
 * [reconnectDelayMillis] with the same token, unless [close] was called.
 */
class MessengerSocket(
    var connection: WebSocket?,
    val httpClient: OkHttpClient,
    val scope: CoroutineScope,
    private val reconnectDelayMillis: Long = 2000L,
    private val pingIntervalMillis: Long = 30000L,
) : WebSocketListener(), SocketComponent {
    private val verification = MutableStateFlow<VerificationResult?>(null)
    val status = MutableStateFlow(ConnectionState.DISCONNECTED)
    val events = MutableSharedFlow<WsEvent>(extraBufferCapacity = 64)
    var lastPong: Pong? = null
        private set
    private var sessionToken: String? = null
    private var identity: IdentifyMe.Payload? = null
    private var closed = false
    private var keepAlive: Job? = null

    override fun connectionState(): StateFlow<VerificationResult?> = verification

    fun connect(token: String) {
        sessionToken = token
        closed = false
        // The previous socket is dropped before a new one is opened, so at most one is tied to this object.
        connection?.cancel()
        status.value = ConnectionState.CONNECTING
        connection = httpClient.newWebSocket(Request.Builder().url("${address()}?sessionToken=$token").build(), this)
        Timber.i("Socket connection started")
    }

    /** Sends who the user is; sent again on every new socket. */
    fun identify(payload: IdentifyMe.Payload) {
        identity = payload
        if (status.value == ConnectionState.CONNECTED) {
            verification.value = VerifiedResult(VerificationState.VERIFICATION_IN_PROGRESS)
            sendEvent(IdentifyMe(payload = payload))
        }
    }

    override fun sendEvent(event: WsEvent) {
        connection?.send(ChatEventJson.events.toJson(event))
    }

    fun close() {
        closed = true
        keepAlive?.cancel()
        connection?.close(1000, null)
        connection = null
        verification.value = null
        status.value = ConnectionState.DISCONNECTED
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        if (webSocket !== connection) return
        status.value = ConnectionState.CONNECTED
        verification.value = SocketConnected
        identity?.let { identify(it) }
        keepAlive?.cancel()
        keepAlive = scope.launch {
            while (true) {
                delay(pingIntervalMillis)
                sendEvent(Ping())
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket !== connection) return
        val event = try {
            ChatEventJson.events.fromJson(text)
        } catch (e: Exception) {
            Timber.w(e, "Unreadable chat event: %s", text)
            null
        } ?: return
        when (event) {
            is IdentityVerified -> verification.value = VerifiedResult(VerificationState.VERIFICATION_SUCCEED)
            is Pong -> lastPong = event
        }
        events.tryEmit(event)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        onDropped(webSocket)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = onDropped(webSocket)

    private fun onDropped(webSocket: WebSocket) {
        // A late callback of a replaced socket must not clear the newer one.
        if (webSocket !== connection) {
            Timber.w("already have another connection, skipping")
            return
        }
        connection = null
        keepAlive?.cancel()
        verification.value = null
        status.value = ConnectionState.DISCONNECTED
        val token = sessionToken
        if (!closed && token != null) {
            scope.launch {
                delay(reconnectDelayMillis)
                if (!closed && connection == null) connect(token)
            }
        }
    }

    companion object {
        /** The chat server's address, as the shop server's chat config names it (CustomerSupportConfigUseCase.fetchConfig). */
        @Volatile var serverAddress: String? = null

        fun address(): String = checkNotNull(serverAddress) { "the chat's config is not fetched" }
    }
}
