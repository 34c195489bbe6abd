package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The preferences a user can turn on or off, each with whether it is on.
 */
@Serializable
data class UserPreferencesDto(
    @SerialName("preferences") val preferences: List<UserPreferenceDto> = emptyList(),
)

@Serializable
data class UserPreferenceDto(
    @SerialName("id") val id: String,
    @SerialName("title") val title: String,
    @SerialName("description") val description: String? = null,
    @SerialName("is_selected") val isSelected: Boolean = false,
)

/**
 * The ids of all preferences that are on; the others are turned off.
 */
@Serializable
data class UserPreferencesBody(
    @SerialName("selected_ids") val selectedIds: List<String>,
)
