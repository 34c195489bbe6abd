package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.analytics.events.context.DinnerListContext

/**
 * The fields of a list sent when it is created or changed. [enterpriseUnit] ties the list to
 * where it was made, and [context] describes its dinner (a dinner list's only); a null [description] is left out.
 */
@Serializable
data class ShopListBody(
    val title: String,
    val shared: Boolean,
    @SerialName("enterprise_unit") val enterpriseUnit: String,
    val context: DinnerListContext?,
    val description: String? = null,
)
