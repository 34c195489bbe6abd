/*
 * Moshi-generated model of an agent sender, reading its id from the JSON key agent_id.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.SenderDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Agent(
    @Json(name = "agent_id") val agentId: String
) : SenderDto()
