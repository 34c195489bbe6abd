package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.api.model.delivery.AccessMethod
import no.norsatix.tienda.api.model.delivery.AdditionalInfoDto
import no.norsatix.tienda.api.model.delivery.BuildingType

/**
 * The stored additional info as the form edits it: a missing building type or access method starts
 * at the first option, a missing floor at 0 and missing texts empty. Null without stored info, or
 * when there are no options to start from.
 */
fun AdditionalInfo?.toDetailData(): AdditionalInfoDetail? {
    if (this == null) return null
    return AdditionalInfoDetail(
        buildingType = buildingType ?: BuildingType.entries.firstOrNull() ?: return null,
        floor = floor ?: 0,
        accessMethod = accessMethod ?: AccessMethod.entries.firstOrNull() ?: return null,
        doorCode = doorCode.orEmpty(),
        entryPhoneName = entryPhoneName.orEmpty(),
    )
}

/** The form's additional info as the address request sends it. */
fun AdditionalInfoDetail.toDto() = AdditionalInfoDto(
    buildingType = buildingType,
    floor = floor,
    accessMethod = accessMethod,
    doorCode = doorCode,
    entryPhoneName = entryPhoneName,
)
