package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.TiendaInputType

/**
 * The state of one text input: its [value], [label], [hint] shown while empty, [description]
 * below it and [error] in place of the description. [id] tells the inputs of a screen apart.
 */
data class TiendaInput(
    val id: String = "",
    val value: String = "",
    val label: String? = null,
    val hint: String? = null,
    val description: String? = null,
    val error: String? = null,
    val inputType: TiendaInputType = TiendaInputType.Default(),
    val isPassword: Boolean = false,
    val clearFocusOnEnter: Boolean = false,
    val hasAnyInput: Boolean = value.isNotBlank(),
    val isVisible: Boolean = true,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    override val title: String?
        get() = label
}
