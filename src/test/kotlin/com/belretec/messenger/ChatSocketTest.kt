/*
 * Tests MessengerSocket and SessionRepository against the ChatServer. It covers token fetching,
 * connecting, identity verification, ping and pong, and reconnecting after the server drops its
 * sockets. The identity is given before connect, and the server records it once per connection.
 * reconnectDelayMillis of 200 keeps the reopen after a drop short.
 */
package com.belretec.messenger

import com.belretec.messenger.network.contract.ISocketComponent.ConnectionState
import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.Ping
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.SessionRepository
import com.belretec.messenger.support.VerificationFlowCollector
import com.belretec.messenger.support.VerificationState
import com.belretec.messenger.support.VerifiedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.stubs.ChatServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The chat's socket against the chat stand-in: identity verified, ping answered, a dropped socket opened again. */
class ChatSocketTest {
    private val server = ChatServer()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val socket = MessengerSocket(null, OkHttpClient(), scope, reconnectDelayMillis = 200)

    @After
    fun tearDown() {
        socket.close()
        scope.cancel()
        server.stop()
    }

    /**
     * Runs a suspending block and fails the test if it takes longer than 15 seconds.
     */
    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(15000) { block() } }

    @Test
    fun `no token while the chat server cannot be reached`() {
        // Starting and at once stopping the server leaves an address where nothing listens, so
        // fetchToken gives null instead of throwing.
        MessengerSocket.serverAddress = server.start().also { server.stop() }
        assertNull(await { SessionRepository(OkHttpClient()).fetchToken() })
    }

    @Test
    fun `token fetched, identity verified, ping answered, dropped socket reconnects and identifies again`() {
        MessengerSocket.serverAddress = server.start()
        val identity = IdentifyMe.Payload(type = "customer", name = "Ana", email = "ana@shop.test")
        socket.identify(identity)
        val session = SessionRepository(OkHttpClient())
        val token = await { session.fetchToken()!! }
        // A second fetch returns the same token, and the server issued only one.
        assertEquals(token, await { session.fetchToken() })
        socket.connect(token)
        await { socket.connectionState().first { it == VerifiedResult(VerificationState.VERIFICATION_SUCCEED) } }
        assertEquals(listOf(identity), server.identities)
        assertEquals(listOf(token), server.issued)
        assertEquals(listOf(token), server.tokens)
        val enabled = ArrayList<Boolean>()
        // Fed the current verified state, the collector emits a single true.
        await { VerificationFlowCollector(FlowCollector { enabled += it }).emit(socket.connectionState().value!!) }
        assertEquals(listOf(true), enabled)

        socket.sendEvent(Ping())
        // Polls every 20 milliseconds until a pong has been recorded.
        await { while (socket.lastPong == null) delay(20) }
        assertNotNull(socket.lastPong)

        val seen = ArrayList<ConnectionState>()
        // An Unconfined collector records each status as it is emitted, starting with the status
        // current when collection began.
        val watcher = CoroutineScope(Dispatchers.Unconfined)
        watcher.launch { socket.status.collect { seen += it } }
        server.dropSockets()
        await { socket.status.first { it == ConnectionState.DISCONNECTED } }
        await { socket.connectionState().first { it == VerifiedResult(VerificationState.VERIFICATION_SUCCEED) } }
        watcher.cancel()
        // The drop passes through disconnected and connecting back to connected.
        assertEquals(listOf(ConnectionState.CONNECTED, ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED), seen)
        // The reconnect reuses the same token without a new fetch and sends the identity again.
        assertEquals(listOf(token, token), server.tokens)
        assertEquals(listOf(identity, identity), server.identities)
    }
}
