/*
 * System sender model; JSON subtype fills subType, and a missing from stays null.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.SenderDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class System(
    val id: String?,
    val from: String? = null,
    @Json(name = "subtype") val subType: String?
) : SenderDto()
