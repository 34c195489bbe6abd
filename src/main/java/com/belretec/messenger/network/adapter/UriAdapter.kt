/*
 * Converts android.net.Uri to and from JSON strings for Moshi.
 */
package com.belretec.messenger.network.adapter

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

public object UriAdapter {

    /**
     * Uri.parse does not validate the string.
     */
    @FromJson
    public fun fromJson(string: String): Uri = Uri.parse(string)

    @ToJson
    public fun toJson(uri: Uri): String = uri.toString()
}
