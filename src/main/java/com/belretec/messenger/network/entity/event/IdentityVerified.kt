package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.JsonClass

//--------------
// IdentityVerified
//--------------
@JsonClass(generateAdapter = true)
class IdentityVerified(
    override val id: String = IdGenerator.generate()
): WsEvent(id) {

}
