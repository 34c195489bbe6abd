package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User is unbanned.
 */
@JsonClass(generateAdapter = true)
class `WsEventDto$UserUnbanned`(
    override val id: String = IdGenerator.generate(),
    val payload: Payload,
) : WsEvent(id) {
    /**
     * Payload of the UserUnbanned event.
     *
     * @property timestamp Optional timestamp of when the ban was lifted.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(@Json(name = "timestamp") val timestamp: String?)
}
