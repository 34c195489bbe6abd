package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType

/**
 * @param type the search result type to search in; null searches all types
 * @param amountType how found products are added; DinnerSelectable hands the picked product back
 */
data class SearchParam(
    val type: String? = null,
    val locationContext: LocationContext? = null,
    val amountType: ProductAmountType = ProductAmountType.List,
    val dinnerListContext: DinnerListContext? = null,
    val startVoiceSearchImmediately: Boolean = false,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // The context and amount types are written by writeValue, as Parcelable or Serializable.
        dest.writeValue(locationContext)
        dest.writeValue(amountType)
        dest.writeValue(dinnerListContext)
        dest.writeInt(if (startVoiceSearchImmediately) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchParam> {
            override fun createFromParcel(parcel: Parcel): SearchParam {
                val loader = SearchParam::class.java.classLoader
                return SearchParam(
                    parcel.readString(),
                    parcel.readValue(loader) as LocationContext?,
                    parcel.readValue(loader) as ProductAmountType,
                    parcel.readValue(loader) as DinnerListContext?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SearchParam?> = arrayOfNulls(size)
        }
    }
}
