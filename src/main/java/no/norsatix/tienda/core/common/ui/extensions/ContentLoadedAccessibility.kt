package no.norsatix.tienda.core.common.ui.extensions

import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel

/**
 * What a screen's content description announces for this state: the announcement a loaded state
 * carries, the failure message (or the generic failure text) for a failed state, and nothing
 * while loading or for other states.
 */
fun UiModel<*>.contentLoadedAccessibility(resourceHelper: ResourceHelper): String? = when (this) {
    is UiModel.Success -> accessibilityAnnouncement
    is UiModel.Failed -> message ?: resourceHelper.getString(R.string.component_failed)
    else -> null
}
