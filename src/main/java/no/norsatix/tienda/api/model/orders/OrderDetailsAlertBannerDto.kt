package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.app.navigation.model.ResolveDtoSerializer

/**
 * A warning shown on an order, optionally with a button that opens the page the server resolved.
 */
@Serializable
data class OrderDetailsAlertBannerDto(
    val title: String? = null,
    val content: String = "",
    @SerialName("cta_button")
    val ctaButton: CtaButtonDto? = null,
) {
    @Serializable
    data class CtaButtonDto(
        val title: String,
        @SerialName("resolved_page")
        @Serializable(with = ResolveDtoSerializer::class)
        val resolvedPage: ResolveDto,
    )
}
