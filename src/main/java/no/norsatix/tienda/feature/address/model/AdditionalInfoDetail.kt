/*
 * Holds the same delivery details as AdditionalInfo, but with no nullable fields or defaults, so
 * every value must be supplied.
 */
package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.api.model.delivery.AccessMethod
import no.norsatix.tienda.api.model.delivery.BuildingType

data class AdditionalInfoDetail(
    val buildingType: BuildingType,
    val floor: Int,
    val accessMethod: AccessMethod,
    val doorCode: String,
    val entryPhoneName: String,
)
