/*
 * Serializable button that pairs a method and title with a ResolveDto page.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.app.navigation.model.ResolveDtoSerializer

@Serializable
data class CancelPaymentButtonDto(
    val method: String,
    @SerialName("resolved_page")
    @Serializable(with = ResolveDtoSerializer::class)
    val resolvedPage: ResolveDto,
    val title: String,
)
