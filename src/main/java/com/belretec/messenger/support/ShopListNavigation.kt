package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.ShopListParam

/**
 * Directions to the shop list detail screen (ShopListDetailScreen), which takes the list as its
 * route argument and the analytics screen name as an optional query argument.
 */
object ShopListNavigation {

    private const val BASE_ROUTE = "shop_list_detail_screen"

    private val shopListParamSerializer = DefaultParcelableNavTypeSerializer(ShopListParam::class.java)

    fun toShopListDetail(shopListParam: ShopListParam, screenName: Int): Direction = Direction(
        "$BASE_ROUTE/${encodeForRoute(shopListParamSerializer.toRouteString(shopListParam))}" +
            "?analyticsScreen=${intNavType.serializeValue(screenName)}",
    )
}
