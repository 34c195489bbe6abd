package com.belretec.messenger.support

import java.util.UUID

// What the chat's event adapters import beside Moshi (under generated-code names).

/** The empty annotation set the adapters ask Moshi with. */
object CollectionsHolder {
    @JvmField val EMPTY_SET: Set<Annotation> = emptySet()
    @JvmField val EMPTY: Set<Annotation> = EMPTY_SET
    @JvmField val INSTANCE: Set<Annotation> = EMPTY_SET
}

object EmptySet {
    @JvmField val INSTANCE: Set<Annotation> = emptySet()
}

/** A generated adapter's toString: "GeneratedJsonAdapter(name)"; the length is the string's own. */
object NameLabels {
    fun label(length: Int, name: String) = "GeneratedJsonAdapter($name)"
    fun adapterLabel(length: Int, name: String) = label(length, name)
    fun adapterName(length: Int, name: String) = label(length, name)
    fun describe(length: Int, name: String) = label(length, name)
    fun generatedAdapterName(length: Int, name: String) = label(length, name)
}

object StringBuilders {
    fun build(length: Int, name: String) = NameLabels.label(length, name)
}

/** Ids of the events the client makes. */
object IdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}

/** Base of every chat socket event: its envelope id. */
abstract class WsEvent(open val id: String)
