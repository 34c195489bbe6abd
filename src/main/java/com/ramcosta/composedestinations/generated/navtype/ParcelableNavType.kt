/*
 * Provides a reusable nav type for Parcelable arguments, parameterized by their class, plus one
 * shared instance per param class that destination specs refer to. Route strings go out through
 * serializeValue and come back through parseValue, while Bundles and SavedStateHandles go through
 * the get/put pairs. Null is a value in its own right: it is written to routes as ENCODED_NULL and
 * recognized on the way back as DECODED_NULL.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import no.norsatix.tienda.app.navigation.model.CommercialListParam
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.app.navigation.model.ReferralParam
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.app.navigation.model.WebViewParam

/**
 * Nav type of a Parcelable navigation argument: in a route the value travels as the Base64 of its
 * parcel, in a bundle or saved state handle as the Parcelable itself.
 */
class ParcelableNavType<T : Parcelable>(private val type: Class<T>) : DestinationsNavType<T?>() {

    /**
     * Created once per nav type instance and bound to the class, which it needs to rebuild the
     * object from its route string.
     */
    private val stringSerializer = DefaultParcelableNavTypeSerializer(type)

    /**
     * A typed read through BundleCompat; a missing key yields null, which the callers' argsFrom
     * turn into an exception when the argument is required.
     */
    override fun get(bundle: Bundle, key: String): T? = BundleCompat.getParcelable(bundle, key, type)

    /**
     * Receives the already-decoded route value, so it is compared with DECODED_NULL, not
     * ENCODED_NULL. The cast is unchecked and relies on the serializer being bound to the same
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun parseValue(value: String): T? =
        if (value == DECODED_NULL) null else stringSerializer.fromRouteString(value) as T

    override fun put(bundle: Bundle, key: String, value: T?) {
        bundle.putParcelable(key, value)
    }

    /**
     * Null becomes ENCODED_NULL so that parseValue can tell it apart after decoding. A non-null
     * value is route-encoded so that reserved characters in the serialized string cannot split the
     * route or its query.
     */
    override fun serializeValue(value: T?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(stringSerializer.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): T? = savedStateHandle[key]

    override fun put(savedStateHandle: SavedStateHandle, key: String, value: T?) {
        savedStateHandle[key] = value
    }
}

/**
 * One instance per param class; destination specs reference these values, for example
 * WebViewDestination uses webViewParamNavType.
 */
val searchParamNavType = ParcelableNavType(SearchParam::class.java)
val shopListParamNavType = ParcelableNavType(ShopListParam::class.java)
val webViewParamNavType = ParcelableNavType(WebViewParam::class.java)
val recipeDetailNavType = ParcelableNavType(RecipeDetail::class.java)
val productParamNavType = ParcelableNavType(ProductParam::class.java)
val sectionListingParamNavType = ParcelableNavType(SectionListingParam::class.java)
val commercialListParamNavType = ParcelableNavType(CommercialListParam::class.java)
val productToBeChangedNavType = ParcelableNavType(ProductToBeChanged::class.java)
val referralParamNavType = ParcelableNavType(ReferralParam::class.java)
