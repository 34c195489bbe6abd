package no.norsatix.tienda.api.model.delivery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.feature.address.model.AdditionalInfo

/**
 * Extra details of a delivery address: the building, the floor and how the courier gets in.
 */
@Serializable
data class AdditionalInfoDto(
    @SerialName("building_type") val buildingType: BuildingType? = null,
    @SerialName("floor") val floor: Int? = null,
    @SerialName("access_method") val accessMethod: AccessMethod? = null,
    @SerialName("door_code") val doorCode: String? = null,
    @SerialName("entry_phone_name") val entryPhoneName: String? = null,
)

fun AdditionalInfoDto.map() = AdditionalInfo(
    buildingType = buildingType,
    floor = floor,
    accessMethod = accessMethod,
    doorCode = doorCode,
    entryPhoneName = entryPhoneName,
)
