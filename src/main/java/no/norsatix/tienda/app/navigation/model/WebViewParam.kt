/*
 * Carries a url to show in a web view, a screen name, and whether overscroll is off, as a
 * navigation parameter through a Parcel in field order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class WebViewParam(
    val webViewUrl: String,
    val screenName: String = "",
    val disableOverScroll: Boolean = false,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webViewUrl)
        dest.writeString(screenName)
        // The flag travels as 1 or 0. On read, any non-zero int becomes true.
        dest.writeInt(if (disableOverScroll) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebViewParam> {
            override fun createFromParcel(parcel: Parcel): WebViewParam = WebViewParam(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<WebViewParam?> = arrayOfNulls(size)
        }
    }
}
