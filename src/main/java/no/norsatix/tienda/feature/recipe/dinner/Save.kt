package no.norsatix.tienda.feature.recipe.dinner

import com.belretec.messenger.support.PreviewScope

/**
 * Equal when both the title and the addToCart flag match.
 */
data class Save(
    val listTitle: String,
    val addToCart: Boolean
) : PreviewScope
