/*
 * Stores chosen parts of a fetched SettingsDto in the private preferences file
 * "dixa_messenger_settings" and reads back the widget mode and footer. Title and description are
 * written as JSON through JsonParser, which wraps Moshi with reified types. The same file also
 * declares the data types of the front page and small helpers that pass log messages to Timber.
 */
package com.belretec.messenger.support

import android.content.Context
import android.content.SharedPreferences
import com.belretec.messenger.frontpage.data.network.ConversationSummary
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.settings.data.network.SettingsDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/** The chat's settings as last fetched, in the chat's preferences: texts as JSON maps by language. */
class SettingsStorage(private val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("dixa_messenger_settings", Context.MODE_PRIVATE)
    val jsonParser = JsonParser(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())

    fun getApplicationContext(): Context = context.applicationContext

    /**
     * apply() updates the preferences in memory right away and writes them to disk in the
     * background. When widgetMode is not the form, both form ids are put as null, which removes
     * those keys, so widgetMode() then falls back to the default.
     */
    fun save(settings: SettingsDto, selectedLocale: String) = prefs.edit()
        .putString("dixa_messenger_title", jsonParser.toJson(settings.title))
        .putString("dixa_messenger_description", jsonParser.toJson(settings.description))
        .putStringSet("dixa_messenger_avatars", settings.avatars.toSet())
        .putString("dixa_messenger_footer", settings.footer)
        .putString("dixa_messenger_selected_language", selectedLocale)
        .putString("dixa_messenger_form_organization", (settings.widgetMode as? `WidgetMode$FormWithoutConversation`)?.friendlyOrganizationId)
        .putString("dixa_messenger_form_endpoint", (settings.widgetMode as? `WidgetMode$FormWithoutConversation`)?.friendlyEndpointId)
        .apply()

    /** The widget's mode as last fetched: the form without a conversation with its ids, else the default. */
    fun widgetMode(): BaseWidgetMode {
        val organization = prefs.getString("dixa_messenger_form_organization", null)
        val endpoint = prefs.getString("dixa_messenger_form_endpoint", null)
        // Both ids must be present. If only one of them is stored, DefaultWidgetMode is returned.
        return if (organization != null && endpoint != null) `WidgetMode$FormWithoutConversation`(organization, endpoint) else DefaultWidgetMode
    }

    fun footer(): String? = prefs.getString("dixa_messenger_footer", null)
}

class JsonParser(val moshi: Moshi) {
    /**
     * typeOf keeps generic arguments, so for example parse<Map<String, String>> gets a map adapter
     * and not an erased raw type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> parse(json: String): T? = moshi.adapter<T>(typeOf<T>().javaType).fromJson(json)

    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> toJson(value: T): String = moshi.adapter<T>(typeOf<T>().javaType).toJson(value)
}


/** What gives the chat its settings. */
interface SettingsProvider

/** The front page's agents (their photos), greeting and footer. */
data class FrontPage(val agents: Agents, val greeting: Greeting, val navigation: String?)
data class Greeting(val title: String, val subtitle: String)
data class Agents(val first: Agent, val second: Agent, val third: Agent)
data class Agent(val name: String, val image: ImageLoadSource?)

interface ConversationFetcher {
    suspend fun fetchAllConversations(): List<ConversationSummary>
}

/** The languages the chat's texts are translated to. */
object PermissionChecker {
    /**
     * Language codes in a fixed order: English, Norwegian, Swedish, Danish.
     */
    val AVAILABLE_LANGUAGES = arrayOf("en", "no", "sv", "da")
}

/**
 * message() is built before Timber is called, whether or not any tree logs it.
 */
internal fun log(priority: Int, throwable: Throwable?, message: () -> String) = Timber.log(priority, throwable, message())
internal fun logDebug(message: () -> String) = Timber.d(message())
internal fun logWarn(throwable: Throwable?, message: () -> String) = Timber.w(throwable, message())
typealias RemoteSource = Remote
