package no.norsatix.tienda.feature.base

import androidx.annotation.DrawableRes
import com.ramcosta.composedestinations.spec.DestinationSpec

/**
 * One tab of the bottom bar: the destination it opens, its icon and its label.
 */
data class BottomBarDestination(
    val destination: DestinationSpec,
    @DrawableRes val iconRes: Int,
    val title: String,
)
