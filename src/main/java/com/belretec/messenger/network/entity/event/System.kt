package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Json
import com.belretec.messenger.support.JsonClass
import com.belretec.messenger.support.SenderDto

/**
 * The id and subType values may be null; from defaults to null when omitted.
 */
@JsonClass(generateAdapter = true)
data class System(
    val id: String?,
    val from: String? = null,
    @Json(name = "subtype") val subType: String?
) : SenderDto()
