package no.norsatix.tienda.data.usecase.sectionlisting

import no.norsatix.tienda.api.model.foryou.ForYouSortOptionDto
import no.norsatix.tienda.core.ui.model.SortItemUi

/**
 * The sort sheet's option for this server option; the active one is shown selected.
 */
fun ForYouSortOptionDto.mapToSortData(): SortItemUi = SortItemUi(
    key = key,
    title = title,
    isSelected = active,
)
