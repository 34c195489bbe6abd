/*
 * Carries a dinner mode and a session id as a navigation parameter, flattened into a Parcel and
 * rebuilt by the nested Creator, which CREATOR exposes to Android.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode

data class DinnerBuilderParam(
    val dinnerMode: DinnerMode,
    val sessionUuid: String
) : NavigationParam(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(dinnerMode, flags)
        dest.writeString(sessionUuid)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<DinnerBuilderParam> {
        /**
         * Reads values in the order writeToParcel wrote them; the !! checks throw if either value
         * comes back null.
         */
        override fun createFromParcel(source: Parcel): DinnerBuilderParam = DinnerBuilderParam(
            source.readParcelable<DinnerMode>(DinnerBuilderParam::class.java.classLoader)!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<DinnerBuilderParam?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DinnerBuilderParam> = Creator()
    }
}
