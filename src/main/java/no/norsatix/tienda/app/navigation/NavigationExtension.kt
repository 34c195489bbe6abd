package no.norsatix.tienda.app.navigation

import android.content.Context
import android.os.Bundle
import com.belretec.messenger.support.j90
import com.belretec.messenger.support.jG
import no.norsatix.tienda.app.navigation.model.ProductParam

/**
 * A null bundle or a missing key gives false.
 */
fun Bundle?.isFullScreen(): Boolean =
    this?.getBoolean("isFullScreen") == true

/**
 * getInt returns 0 for a missing key, so takeIf drops it before getString sees an invalid resource
 * id.
 */
fun Bundle?.analyticsName(context: Context): String? =
    this?.getInt("screenName")?.takeIf { it > 0 }?.let { context.getString(it) }

fun toProductCategory(id: String, name: String): j90 =
    jG.d(
        jG.a,
        ProductParam(
            id,
            name,
            type = ProductParam.Type.Category,
        ),
        0,
        true,
        2,
    )
