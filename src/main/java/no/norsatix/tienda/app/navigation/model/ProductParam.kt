/*
 * Describes a product or category target for navigation and stores it as a Parcelable. Its
 * companion also acts as a non-nullable NavType: put and get move the object in and out of a
 * Bundle, and parseValue builds one from a string through the shared Serialization instance. The
 * Parcel holds four strings, then the enum's name, and CREATOR reads them back in that same order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import no.norsatix.tienda.app.navigation.Serialization

data class ProductParam(
    val id: String = "-1",
    val name: String? = null,
    val context: String? = null,
    val sharedImageUrl: String? = null,
    val type: Type
) : NavigationParam(if (id != "-1") id else null, name) { // "-1" stands for a missing id

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(context)
        dest.writeString(sharedImageUrl)
        // The enum is stored by its name, so Type.valueOf in createFromParcel throws for any name
        // that matches no constant.
        dest.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Passing false tells NavType that this argument type does not accept null values.
     */
    companion object NavigationType : NavType<ProductParam>(false) {

        override fun put(bundle: Bundle, key: String, value: ProductParam) {
            bundle.putParcelable(key, value)
        }

        override fun get(bundle: Bundle, key: String): ProductParam? {
            // API 33 added the class-typed getParcelable, and older releases fall back to the
            // deprecated untyped overload.
            return if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(key, ProductParam::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<ProductParam>(key)
            }
        }

        override fun parseValue(value: String): ProductParam {
            return Serialization.instance().decodeFromString<ProductParam>(value)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductParam> {

            override fun createFromParcel(parcel: Parcel): ProductParam {
                return ProductParam(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    Type.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ProductParam?> {
                return arrayOfNulls(size)
            }

        }

    }

    enum class Type {
        Detail, ProductCategory, Category, GenericCategory, CustomCategory, BrandCategory, MixAndMatch
    }

}
