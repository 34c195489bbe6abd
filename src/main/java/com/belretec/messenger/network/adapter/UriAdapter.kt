package com.belretec.messenger.network.adapter

import android.net.Uri
import com.belretec.messenger.support.FromJson
import com.belretec.messenger.support.ToJson

public object UriAdapter {

    /**
     * Uri.parse does not validate, so malformed strings still yield a Uri.
     */
    @FromJson
    public fun fromJson(string: String): Uri = Uri.parse(string)

    @ToJson
    public fun toJson(uri: Uri): String = uri.toString()
}
