/*
 * Provides the java Serializable counterpart of the Parcelable nav type, parameterized by class,
 * with one shared instance for product list items. Values take the same paths: route strings
 * through serializeValue and parseValue, and Bundles and SavedStateHandles through get and put.
 * Null travels as the same ENCODED_NULL and DECODED_NULL markers.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * Nav type of a java Serializable argument or result: in a route the value travels as the Base64
 * of its serialized form, in a bundle or saved state handle as the object itself.
 */
class SerializableNavType<T : Serializable>(private val type: Class<T>) : DestinationsNavType<T?>() {

    /**
     * Unlike the Parcelable variant, this serializer takes no class: the class is used only for
     * typed Bundle reads, and route parsing relies on the unchecked cast in parseValue.
     */
    private val stringSerializer = DefaultSerializableNavTypeSerializer()

    /**
     * BundleCompat reads the value as the given class and returns null when the key is missing.
     */
    override fun get(bundle: Bundle, key: String): T? = BundleCompat.getSerializable(bundle, key, type)

    @Suppress("UNCHECKED_CAST")
    override fun parseValue(value: String): T? =
        if (value == DECODED_NULL) null else stringSerializer.fromRouteString(value) as T

    override fun put(bundle: Bundle, key: String, value: T?) {
        bundle.putSerializable(key, value)
    }

    /**
     * Null is written as ENCODED_NULL; any other value is serialized and then route-encoded so it
     * stays within its path segment or query value.
     */
    override fun serializeValue(value: T?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(stringSerializer.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): T? = savedStateHandle[key]

    override fun put(savedStateHandle: SavedStateHandle, key: String, value: T?) {
        savedStateHandle[key] = value
    }
}

/**
 * The shared nav type that destinations with a ProductListItem argument refer to.
 */
val productListItemNavType = SerializableNavType(ProductListItem::class.java)
