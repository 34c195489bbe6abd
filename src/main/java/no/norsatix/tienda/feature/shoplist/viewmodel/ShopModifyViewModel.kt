package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Backs the screen that creates a product list, or edits the one [params] names.
 */
class ShopModifyViewModel(
    private val shopListRepository: ShopListRepository,
    private val params: ShopListParam,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
