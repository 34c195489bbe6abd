package no.norsatix.tienda.api.model.delivery

import kotlinx.serialization.Serializable

/**
 * The kind of building at a delivery address, as sent in an address's additional info.
 */
@Serializable
enum class BuildingType
