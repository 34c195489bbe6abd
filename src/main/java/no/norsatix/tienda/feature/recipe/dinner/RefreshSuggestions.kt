package no.norsatix.tienda.feature.recipe.dinner

import com.belretec.messenger.support.PreviewScope

/**
 * Single payload-free instance; a data object also gets a readable toString.
 */
data object RefreshSuggestions : PreviewScope
