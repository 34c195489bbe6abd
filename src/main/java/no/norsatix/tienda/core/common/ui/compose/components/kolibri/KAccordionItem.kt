package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A list row that folds [content] under a header titled [title]; the rows are shown while
 * [isExpanded]. [tab] names the section the accordion stands for, so a screen can tell which one
 * was toggled.
 */
data class KAccordionItem(
    override val title: String,
    val isExpanded: Boolean,
    val content: ImmutableList<GenericListItem>,
    val icon: KAccordionVariant = KAccordionVariant.Default,
    val tab: Enum<*>? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
