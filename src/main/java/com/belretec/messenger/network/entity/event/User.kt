/*
 * Property-less sender model; any two User instances are equal, and hashing by class keeps
 * hashCode consistent.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.SenderDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class User : SenderDto() {
    override fun equals(other: Any?) = other is User

    override fun hashCode() = javaClass.hashCode()
}
