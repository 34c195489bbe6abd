package com.belretec.messenger.network.contract

/** What the chat screen is told of its socket. */
interface ISocketComponent {
    enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED }
}
