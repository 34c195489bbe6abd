package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The product to swap for an alternative. [id] is the item being changed, [recipeId] the recipe it
 * belongs to in [ChangeProductMode.Recipe], and [returnItemId] the item the result goes back to.
 */
data class ProductToBeChanged(
    val product: ProductListItem,
    val id: Int,
    val recipeId: Int? = null,
    val returnItemId: Int? = null,
    val mode: ChangeProductMode,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // ProductListItem is java.io.Serializable.
        dest.writeSerializable(product)
        dest.writeInt(id)
        dest.writeValue(recipeId)
        dest.writeValue(returnItemId)
        dest.writeString(mode.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductToBeChanged> {
            override fun createFromParcel(parcel: Parcel): ProductToBeChanged = ProductToBeChanged(
                @Suppress("DEPRECATION")
                parcel.readSerializable() as ProductListItem,
                parcel.readInt(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                ChangeProductMode.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<ProductToBeChanged?> = arrayOfNulls(size)
        }
    }
}
