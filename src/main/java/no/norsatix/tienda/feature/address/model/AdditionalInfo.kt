/*
 * Bundles optional delivery details; each field defaults to null, so AdditionalInfo() is empty and
 * any subset may be set.
 */
package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.api.model.delivery.AccessMethod
import no.norsatix.tienda.api.model.delivery.BuildingType

data class AdditionalInfo(
    val buildingType: BuildingType? = null,
    val floor: Int? = null,
    val accessMethod: AccessMethod? = null,
    val doorCode: String? = null,
    val entryPhoneName: String? = null,
)
