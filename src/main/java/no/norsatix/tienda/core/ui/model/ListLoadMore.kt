/*
 * Load-more list item keyed by url, which exposes a Boolean state flow.
 */
package no.norsatix.tienda.core.ui.model

import com.belretec.messenger.support.lF2
import kotlinx.coroutines.flow.MutableStateFlow
import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class ListLoadMore(val url: String = "") : GenericListItem {
    /**
     * This is declared outside the constructor, so equals ignores it and copy() calls lF2.b()
     * again.
     */
    val loadMore: MutableStateFlow<Boolean> = lF2.b()
    override val title: String? = null
    override val requestAccessibilityFocus: Boolean = false
}
