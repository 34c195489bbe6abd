/*
 * Working state of one dinner builder session: selected and next product lists, loading flags,
 * paging URL and items removed on save.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * Only name, session id and mode lack defaults, and nextListLoading starts as true.
 */
data class DinnerBuilderUseCaseModel(
    val name: String,
    val selectedList: List<ProductListItem> = emptyList(),
    val nextList: List<ProductListItem> = emptyList(),
    val nextListLoading: Boolean = true,
    val overlayLoading: Boolean = false,
    val builderSessionId: String,
    val nextUrl: String? = null,
    val description: String? = null,
    val dinnerMode: DinnerMode,
    val toDeleteOnSave: List<ProductListItem> = emptyList(),
)
