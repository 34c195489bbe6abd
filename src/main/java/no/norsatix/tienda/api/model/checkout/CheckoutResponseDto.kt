package no.norsatix.tienda.api.model.checkout

import kotlinx.serialization.Serializable

/**
 * Answer of a checkout call, chosen by the JSON "type" tag. Tags the app does not know decode as
 * [UnknownDto] (registered as the polymorphic default in SerializationKt).
 */
@Serializable
sealed class CheckoutResponseDto {

    @Serializable
    data object UnknownDto : CheckoutResponseDto()
}
