package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions

/**
 * The background of one row in a run of rows drawn as one card: the first row rounds its top
 * corners, the last its bottom ones, a lone row all four, and rows in between none.
 */
fun getListItemBackgroundShape(isFirst: Boolean, isLast: Boolean): Shape {
    val radius = TiendaDimensions.cornerRadiusNormal
    return when {
        isFirst && isLast -> RoundedCornerShape(radius)
        isFirst -> RoundedCornerShape(topStart = radius, topEnd = radius)
        isLast -> RoundedCornerShape(bottomStart = radius, bottomEnd = radius)
        else -> RectangleShape
    }
}
