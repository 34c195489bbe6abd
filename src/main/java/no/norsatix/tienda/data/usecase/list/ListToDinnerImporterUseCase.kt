package no.norsatix.tienda.data.usecase.list

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Moves product lists into dinners; [openedFrom] is the list screen it was opened from.
 */
class ListToDinnerImporterUseCase(
    private val openedFrom: ListMode,
    private val productListRepository: ShopListRepository,
    private val dinnerListRepository: ShopListRepository,
    private val resourceHelper: ResourceHelper,
)
