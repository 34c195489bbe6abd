package no.norsatix.tienda.core.ui.model.product

import androidx.annotation.DrawableRes
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A warning row in a product's info (e.g. a high sodium content or a hazard): [text] after [icon].
 */
data class ProductInfoWarning(
    val text: String,
    @DrawableRes val icon: Int,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    override val title: String get() = text
}
