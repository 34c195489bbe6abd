package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User is banned.
 */
@JsonClass(generateAdapter = true)
class `WsEventDto$UserBanned`(
    override val id: String = IdGenerator.generate(),
    val payload: Payload,
) : WsEvent(id) {
    /**
     * Payload of the UserBanned event.
     *
     * @property timestamp Optional timestamp of when the user was banned.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(@Json(name = "timestamp") val timestamp: String?)
}
