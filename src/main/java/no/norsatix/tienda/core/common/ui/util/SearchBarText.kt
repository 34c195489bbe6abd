package no.norsatix.tienda.core.common.ui.util

import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * The hint of the search bars that open search, the same text the search field shows.
 */
fun getSearchBarText(resourceHelper: ResourceHelper): String =
    resourceHelper.getString(R.string.products_search_placeholder)
