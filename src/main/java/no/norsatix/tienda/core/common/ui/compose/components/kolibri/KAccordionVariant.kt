package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * How an accordion's header is drawn: plain, or with an icon before its title.
 */
sealed class KAccordionVariant {
    data object Default : KAccordionVariant()

    data class WithLeadingIcon(val icon: ImageUi) : KAccordionVariant()
}
