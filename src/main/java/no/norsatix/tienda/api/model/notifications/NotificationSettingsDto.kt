package no.norsatix.tienda.api.model.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user's notification settings: one toggle per kind, and the slot of the pick-up reminder. */
@Serializable
data class NotificationSettingsDto(
    val settings: List<NotificationSettingDto> = emptyList(),
    @SerialName("pick_up_slot") val pickUpSlot: PickUpSlotDto? = null,
)

@Serializable
data class NotificationSettingDto(
    val key: String,
    val title: String,
    val description: String? = null,
    val icon: String? = null,
    val enabled: Boolean,
)

/** When the pick-up reminder comes: one of [options], [selected] by id. */
@Serializable
data class PickUpSlotDto(
    val title: String,
    val options: List<PickUpSlotOptionDto>,
    val selected: String? = null,
)

@Serializable
data class PickUpSlotOptionDto(val id: String, val label: String)

/** A change: the toggles by key, and the pick-up slot's id. */
@Serializable
data class NotificationSettingsBody(
    val settings: Map<String, Boolean> = emptyMap(),
    @SerialName("pick_up_slot") val pickUpSlot: String? = null,
)
