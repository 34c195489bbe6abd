package no.norsatix.tienda.feature.products.barcode

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.product.BarCodeRepository
import no.norsatix.tienda.data.repository.product.ProductRepository

/** The barcode scanner: a scanned code is looked up and leads to its product. */
class BarcodeScanViewModel(
    private val barCodeRepository: BarCodeRepository,
    private val productRepository: ProductRepository,
    private val deepLinker: DeepLinker,
    private val analyticsHelper: AnalyticsHelper,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
