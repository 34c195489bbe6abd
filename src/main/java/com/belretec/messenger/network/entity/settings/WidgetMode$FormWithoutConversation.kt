/*
 * Holds the two identifiers of the form-without-conversation widget mode, passing that mode type
 * and null to the base class, and is marked so Moshi generates its adapter.
 */
package com.belretec.messenger.network.entity.settings

import com.belretec.messenger.support.BaseWidgetMode
import com.belretec.messenger.support.WidgetModeType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class `WidgetMode$FormWithoutConversation`(
    val friendlyOrganizationId: String,
    val friendlyEndpointId: String
) : BaseWidgetMode(WidgetModeType.FORM_WITHOUT_CONVERSATION_WIDGET_MODE, null) {

    override fun toString(): String {
        return "FormWithoutConversation(friendlyOrganizationId=$friendlyOrganizationId, friendlyEndpointId=$friendlyEndpointId)"
    }

    /**
     * Equality and hashCode use only the two identifiers, not anything kept by the base class; the
     * hash is 31 times the organization id's hash plus the endpoint id's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `WidgetMode$FormWithoutConversation`) return false

        if (friendlyOrganizationId != other.friendlyOrganizationId) return false
        if (friendlyEndpointId != other.friendlyEndpointId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = friendlyOrganizationId.hashCode()
        result = 31 * result + friendlyEndpointId.hashCode()
        return result
    }
}
