package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.JsonClass

//--------------
// Pong
//--------------
@JsonClass(generateAdapter = true)
class Pong(
    override val id: String = IdGenerator.generate()
): WsEvent(id) {

}
