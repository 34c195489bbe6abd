package no.norsatix.tienda.app.navigation

import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import android.content.Context
import android.os.Bundle
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.ProductParam

/**
 * A null bundle or a missing key gives false.
 */
fun Bundle?.isFullScreen(): Boolean =
    this?.getBoolean("isFullScreen") == true

/**
 * The destinations name their analytics screen `screenName`, `analyticsScreen` or `analyticsScreenName`.
 * getInt returns 0 for a missing key, so takeIf drops it before getString sees an invalid resource
 * id.
 */
fun Bundle?.analyticsName(context: Context): String? =
    listOf("screenName", "analyticsScreen", "analyticsScreenName")
        .firstNotNullOfOrNull { key -> this?.getInt(key)?.takeIf { it > 0 } }?.let { context.getString(it) }

fun toProductCategory(id: String, name: String): Direction =
    CategoryListDestination(
        ProductParam(
            id,
            name,
            type = ProductParam.Type.Category,
        ),
        isFullScreen = true,
    )
