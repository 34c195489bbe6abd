package no.norsatix.tienda.feature.recipe.dinner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What the dinner builder works on: a new dinner list to be saved under [Create.dinnerName], or
 * the stored list [Edit.listId]. It travels inside DinnerBuilderParam, so each kind is Parcelable.
 */
sealed class DinnerMode : Parcelable {

    override fun describeContents(): Int = 0

    data class Create(val dinnerName: String) : DinnerMode() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(dinnerName)
        }

        class Creator : Parcelable.Creator<Create> {
            override fun createFromParcel(source: Parcel): Create = Create(source.readString()!!)

            override fun newArray(size: Int): Array<Create?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Create> = Creator()
        }
    }

    data class Edit(val listId: Int) : DinnerMode() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(listId)
        }

        class Creator : Parcelable.Creator<Edit> {
            override fun createFromParcel(source: Parcel): Edit = Edit(source.readInt())

            override fun newArray(size: Int): Array<Edit?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Edit> = Creator()
        }
    }
}
