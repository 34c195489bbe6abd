package no.norsatix.tienda.feature.products.sectionlisting

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.sectionlisting.SectionListingUseCase

/** A page listing product sections. */
class SectionListingViewModel(
    private val imageLoader: ImageLoader,
    private val sectionListingUseCase: SectionListingUseCase,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
