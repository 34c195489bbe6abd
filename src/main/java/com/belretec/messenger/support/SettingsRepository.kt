/*
 * Loads an organisation's settings on the IO dispatcher, picks a locale and saves both to storage;
 * any exception is logged and swallowed. It also builds the front page from the saved preferences:
 * a title and subtitle in the selected language, three agent avatars and the footer navigation.
 */
package com.belretec.messenger.support

import android.content.SharedPreferences
import com.belretec.messenger.settings.data.network.SettingsService
import kotlinx.coroutines.withContext
import se.mathem.mathem.R
import java.util.Locale

internal class SettingsRepository(
    private val settingsService: SettingsService,
    val settingsStorage: SettingsStorage,
    private val availableTranslations: List<String>,
    private val dispatchersProvider: DispatchersProvider
) : SettingsProvider {
    suspend fun fetchSettings(orgId: String, preferredLocale: String?) {
        try {
            val settingsDto = withContext(dispatchersProvider.io) {
                settingsService.getSettings(orgId)
            }
            // Locale resolution runs only after the fetch succeeds, and the result is saved
            // together with the settings.
            val selectedLocale = resolveLocale(
                preferredLocale = preferredLocale,
                organizationLocales = settingsDto.organization.locales
            )
            settingsStorage.save(settingsDto, selectedLocale)
        } catch (exception: Exception) {
            log(2, exception) { "Unable to fetch settings" }
        }
    }

    fun resolveLocale(
        preferredLocale: String?,
        organizationLocales: List<String>
    ): String {
        val deviceLanguage = Locale.getDefault().language.let {
            when (it) {
                "nb", "nn" -> {
                    "no"
                }
                else -> {
                    it
                }
            }
        }
        return run {
            // Available translations contained in any of the organization locales
            val matchedTranslations = organizationLocales.flatMap { orgLocale ->
                availableTranslations.mapNotNull { availableLocale ->
                    if (orgLocale.contains(availableLocale)) availableLocale else null
                }
            }
            val split = organizationLocales.toMutableSet().apply {
                addAll(matchedTranslations)
            }.intersect(availableTranslations.toSet())
            // Checks run in this order: a preferred locale that passed the filter, then the device
            // language as an exact match, then the first candidate the device language contains,
            // ignoring case.
            val preferredSelected =
                preferredLocale?.takeIf { split.contains(it) }
            if (preferredSelected?.isEmpty() == false) {
                return@run preferredSelected
            }
            // "nb" and "nn" device languages were mapped to "no" above, so they match a "no"
            // translation.
            if (split.contains(deviceLanguage)) {
                return@run deviceLanguage
            }
            val deviceSelected = if (split.isEmpty()) {
                null
            } else {
                split.firstOrNull { deviceLanguage.contains(it, ignoreCase = true) }
            }

            if (deviceSelected != null) {
                return@run deviceSelected
            }
            logDebug { "Device locale does not match any of org locales. Stick to default" }
            // Fallback: the first org locale is cut at '_' or '-' and lowercased, so "sv-SE"
            // becomes "sv"; this value is not checked against availableTranslations. With no org
            // locales at all, the result is "en".
            return@run organizationLocales.firstOrNull()?.let {
                when {
                    it.contains('_') -> {
                        it.substringBefore('_')
                    }
                    it.contains("-") -> {
                        it.substringBefore("-")
                    }
                    else -> {
                        it
                    }
                }.lowercase(Locale.ROOT)
            } ?: "en"
        }.also { locale ->
            logDebug {
                "Locale resolving:\ndevice -> $deviceLanguage\npreferred -> $preferredLocale\navailable -> $availableTranslations\norganization -> $organizationLocales\nlocale to be used -> $locale"
            }
        }
    }

    /**
     * Read from preferences on every access; a missing or blank value gives "en".
     */
    val selectedLanguage: String
        get() = settingsStorage.prefs.getString("dixa_messenger_selected_language", null)
            ?.takeUnless { it.isBlank() } ?: "en"

    /** The widget's mode of the settings last fetched (FrontPageFunctionAdapter.kt:236-239: the form page in place of the front page's content). */
    val widgetMode: BaseWidgetMode get() = settingsStorage.widgetMode()

    fun buildFrontPage(): FrontPage {
        val preferences: SharedPreferences = settingsStorage.prefs
        // The avatar list takes the order of the stored set: index 1 goes to Agent 1, index 0 to
        // Agent 2 and index 2 to Agent 3, and a missing index gives a null avatar.
        val avatars = preferences.getStringSet("dixa_messenger_avatars", emptySet())?.toList() ?: emptyList()
        val agent1Avatar = avatars.getOrNull(1)
        val avatarsList = avatars
        val agent2Avatar = avatarsList.getOrNull(0)
        val agent3Avatar = avatarsList.getOrNull(2)
        val greeting: Greeting
        val agents: Agents
        val jsonParser = settingsStorage.jsonParser
        // The title is stored as JSON mapping language to text. A parse failure is logged and
        // treated as an empty map, so the string resource is used instead.
        val titleRaw = try {
            val string = preferences.getString("dixa_messenger_title", null)
            val map: Map<String, String> =
                if (string != null) jsonParser.parse<Map<String, String>>(string) ?: emptyMap() else emptyMap()
            map
        } catch (exception: Exception) {
            logWarn(exception) { "Dixa SDK could not parse saved title" }
            emptyMap()
        }
        // A missing or blank entry for the selected language falls back to the bundled greeting
        // title.
        val value = titleRaw[selectedLanguage]?.takeUnless { it.isBlank() }
            ?: settingsStorage.getApplicationContext().getString(R.string.dixa_frontpage_greeting_title)
        val subtitleRaw = try {
            val string2 = preferences.getString("dixa_messenger_description", null)
            val map2: Map<String, String> =
                if (string2 != null) jsonParser.parse<Map<String, String>>(string2) ?: emptyMap() else emptyMap()
            map2
        } catch (exception2: Exception) {
            logWarn(exception2) { "Dixa SDK could not parse saved subtitle" }
            emptyMap()
        }
        val value2 = subtitleRaw[selectedLanguage]?.takeUnless { it.isBlank() }
            ?: settingsStorage.getApplicationContext().getString(R.string.dixa_frontpage_greeting_subtitle)
        greeting = Greeting(value, value2)
        agents = Agents(
            Agent("Agent 1", agent1Avatar?.let { RemoteSource(it) }),
            Agent("Agent 2", agent2Avatar?.let { RemoteSource(it) }),
            Agent("Agent 3", agent3Avatar?.let { RemoteSource(it) })
        )

        val navigation = settingsStorage.footer()

        return FrontPage(agents, greeting, navigation)
    }
}
