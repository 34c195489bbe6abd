package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.user.UserPreferencesDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup

/**
 * The user's preferences as one group of switches, the selected ones on. The texts come from the
 * server, so [resourceHelper] adds none.
 */
@Suppress("UNUSED_PARAMETER")
fun UserPreferencesDto.mapToUI(resourceHelper: ResourceHelper): ToggleGroup = ToggleGroup(
    toggles = preferences.map { ToggleGroup.Switch(value = it.id, title = it.title, description = it.description) },
    selectedValues = preferences.filter { it.isSelected }.map { it.id },
)
