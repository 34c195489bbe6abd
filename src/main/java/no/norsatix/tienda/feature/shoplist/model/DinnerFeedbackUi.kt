package no.norsatix.tienda.feature.shoplist.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The dinner feedback card under the dinner lists; [showFeedbackSent] marks feedback already
 * given.
 */
data class DinnerFeedbackUi(
    val showFeedbackSent: Boolean,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
