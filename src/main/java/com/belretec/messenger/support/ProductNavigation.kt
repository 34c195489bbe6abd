package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged

/**
 * Directions to the product screens: the change-product screen (ChangeProductScreen), which takes
 * the product to swap as its route argument and the analytics screen name as an optional query
 * argument, and the product detail screen (ProductDetailScreen), which takes its [ProductParam].
 */
object ProductNavigation {

    private const val CHANGE_PRODUCT_ROUTE = "change_product_screen"
    private const val PRODUCT_DETAIL_ROUTE = "product_detail_screen"

    private val productToBeChangedSerializer = DefaultParcelableNavTypeSerializer(ProductToBeChanged::class.java)
    private val productParamSerializer = DefaultParcelableNavTypeSerializer(ProductParam::class.java)

    fun changeProduct(product: ProductToBeChanged, screenName: Int): Direction = Direction(
        "$CHANGE_PRODUCT_ROUTE/${encodeForRoute(productToBeChangedSerializer.toRouteString(product))}" +
            "?actionName=${intNavType.serializeValue(screenName)}",
    )

    fun productDetail(anchor: ProductParam): Direction = Direction(
        "$PRODUCT_DETAIL_ROUTE/${encodeForRoute(productParamSerializer.toRouteString(anchor))}",
    )
}
