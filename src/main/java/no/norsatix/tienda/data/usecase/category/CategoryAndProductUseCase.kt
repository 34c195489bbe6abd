/*
 * Builds a flow that fetches the product-category components once per collection and maps them to
 * UI blocks with the current cart quantities. It then rebuilds the navigation and lists for every
 * highlight value that highlightFlow emits. Each result is wrapped in DataResult.Success. Any
 * exception from the fetch, the mapping or the highlight flow becomes a single DataResult.Error,
 * and then the flow ends.
 */
package no.norsatix.tienda.data.usecase.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.getDefaultHighLightedItemId
import no.norsatix.tienda.data.repository.getHighlightedNavigation

class CategoryAndProductUseCase(
    private val componentsRepository: ComponentsRepository,
    private val cartService: CartService,
    private val deeplinkService: DeepLinker,
) {

    operator fun invoke(
        highlightFlow: Flow<String?>,
    ): Flow<DataResult<GenericListUi>> =
        flow {
            // Cart quantities are read once from cartState.value when the flow is collected, so
            // later cart changes appear only after it is collected again; a null map becomes
            // empty.
            val blockDocument = componentsRepository
                .getProductCategoryComponents()
                .map(
                    deepLinkService = deeplinkService,
                    resourceHelper = null,
                    cartQuantity = cartService.cartState.value.currentCartQuantity ?: emptyMap(),
                )

            // This is used whenever a highlight emission is null.
            val defaultHighLightedItemId = blockDocument.getDefaultHighLightedItemId()

            emitAll(
                highlightFlow.map { highlight ->
                    val (navigationUi, lists) = blockDocument.getHighlightedNavigation(
                        highlight ?: defaultHighLightedItemId,
                    )
                    // The title is always empty here.
                    GenericListUi("", navigationUi, lists)
                },
            )
        }.map<GenericListUi, DataResult<GenericListUi>> { content -> DataResult.Success(content) }
            .catch { error ->
                emit(DataResult.Error(error))
            }
}
