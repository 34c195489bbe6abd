package no.norsatix.tienda.feature.foryou.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.ui.model.SortItemUi

/**
 * One action shown above the For You pages. sortingOptions is empty for actions other than Sort.
 */
data class ForYouAction(
    val id: String,
    val title: String,
    val type: ForYouActionType,
    val sortingOptions: ImmutableList<SortItemUi>,
)
