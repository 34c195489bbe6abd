package com.belretec.messenger.settings.data.network

import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.support.BaseWidgetMode
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.WidgetModeType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/** The chat's settings of an organization (`settings/{orgId}` beside the socket's address). */
class SettingsService(private val httpClient: OkHttpClient) {
    // The widget's mode is tagged `type` by WidgetModeType; the default mode (or none, or another) carries nothing: null.
    private val adapter = Moshi.Builder().add(PolymorphicJsonAdapterFactory.of(BaseWidgetMode::class.java, "type")
        .withSubtype(`WidgetMode$FormWithoutConversation`::class.java, WidgetModeType.FORM_WITHOUT_CONVERSATION_WIDGET_MODE.name).withDefaultValue(null))
        .add(KotlinJsonAdapterFactory()).build().adapter(SettingsDto::class.java)

    /** Blocking; the caller moves it off the main thread. Throws IOException when the server gives none. */
    fun getSettings(orgId: String): SettingsDto {
        val request = Request.Builder().url(MessengerSocket.address() + "settings/" + orgId).build()
        return httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Settings not loaded: ${response.code}")
            adapter.fromJson(response.body!!.string()) ?: throw IOException("No settings")
        }
    }
}

/** Front-page title and description by language, the agents' photos, the footer and the widget's mode (null: the default). */
data class SettingsDto(
    val organization: Organization,
    val title: Map<String, String> = emptyMap(),
    val description: Map<String, String> = emptyMap(),
    val avatars: List<String> = emptyList(),
    val footer: String? = null,
    val widgetMode: BaseWidgetMode? = null,
) {
    data class Organization(val locales: List<String>)
}
