/*
 * Models an identify WebSocket event; being data classes, the event and its Payload compare by
 * value and support copy.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.JsonClass

//--------------
// IdentifyMe
//--------------
@JsonClass(generateAdapter = true)
data class IdentifyMe(
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    /**
     * Only type is required; name, email and token default to null when their keys are absent.
     */
    @JsonClass(generateAdapter = true)
    data class Payload (

        val type: String,

        val name: String? = null,

        val email: String? = null,

        val token: String? = null

    )

}
