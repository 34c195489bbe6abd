package no.norsatix.tienda.feature.recipe.detail

import com.belretec.messenger.support.PreviewScope

/**
 * A single shared instance with no data, so handlers can match it by identity.
 */
internal object Close : PreviewScope
