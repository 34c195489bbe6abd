package no.norsatix.tienda.feature.products.changeproduct

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.helper.ResourceHelper

/** The picker of an alternate for [productToBeChanged]. */
class ChangeProductViewModel(
    private val changeProductUseCase: ChangeProductUseCase,
    private val resourceHelper: ResourceHelper,
    private val productToBeChanged: ProductToBeChanged,
) : ViewModel()
