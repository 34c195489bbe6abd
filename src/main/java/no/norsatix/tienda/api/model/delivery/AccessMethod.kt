package no.norsatix.tienda.api.model.delivery

import kotlinx.serialization.Serializable

/**
 * How the courier gets into the building at a delivery address, as sent in an address's
 * additional info.
 */
@Serializable
enum class AccessMethod
