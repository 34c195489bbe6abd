/*
 * Turns category-and-product results from the use case into screen states. The use case is fed
 * highlightFlow, which starts at null. Each DataResult becomes a UiModel: Error becomes Failed,
 * Loading becomes Loading, and Success becomes Success carrying the data plus an accessibility
 * text taken from the first list item. retry hands off to the dataFlow wrapper from BaseViewModel.
 */
package no.norsatix.tienda.feature.products.category

import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.common.viewmodel.getAccessibilityAnnouncementString
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.usecase.category.CategoryAndProductUseCase

class CategoryAndProductViewModel(
    val imageLoader: ImageLoader,
    categoryAndProductUseCase: CategoryAndProductUseCase,
    configurationRepository: ConfigurationRepository,
    val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper
) : BaseViewModel<GenericListUi>() {

    private val highlightFlow = MutableStateFlow<String?>(null)
    /**
     * With extraBufferCapacity 1, one emission can be buffered, so tryEmit succeeds without
     * suspending while a collector is busy; with no collectors the event is dropped, since there
     * is no replay.
     */
    val scrollToTop = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val favoritesEnabled = configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.ForYouTab)

    private val dataFlow = dataFlow(
        categoryAndProductUseCase(
            highlightFlow
        ).map { value ->
            when (value) {
                is DataResult.Error -> UiModel.Failed()
                DataResult.Loading -> UiModel.Loading()
                is DataResult.Success -> UiModel.Success(
                    value.data,
                    value.data.listItems.map {
                        // Every item is mapped but only the first result is kept, so an empty list
                        // gives null; a ListItemUi yields its items' announcement text and any
                        // other block yields its title.
                        when (it) {
                            is BlockItemUi.ListItemUi -> it.items.getAccessibilityAnnouncementString()
                            else -> it.title
                        }
                    }.firstOrNull()
                )
            }
        }
    )

    override fun onEvent(event: UiEvent) {
    }

    /**
     * Retries by going back through the same dataFlow wrapper built above.
     */
    override fun retry() = dataFlow.retry()
}
