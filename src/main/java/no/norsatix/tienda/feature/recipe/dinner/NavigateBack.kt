package no.norsatix.tienda.feature.recipe.dinner

import com.belretec.messenger.support.PreviewScope

/**
 * Value equality: two instances with the same reload flag are equal.
 */
data class NavigateBack(
    val reload: Boolean
) : PreviewScope
