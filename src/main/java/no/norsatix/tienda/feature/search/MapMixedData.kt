package no.norsatix.tienda.feature.search

import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.api.model.search.SearchResult.SearchResultMixedDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.data.repository.cart.ProductCartId

/**
 * What mapping one mixed search answer ([dto]) into list rows needs: the cart's quantities, the
 * query searched and how found products are added.
 */
data class MapMixedData(
    val dto: SearchResultMixedDto,
    val cartQuantity: HashMap<ProductCartId, Int>,
    val resourceHelper: ResourceHelper,
    val deepLinkService: DeepLinker,
    val query: String,
    val amountType: ProductAmountType,
    val dinnerListContext: DinnerListContext?,
)
