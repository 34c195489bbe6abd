package no.norsatix.tienda.data.repository.configuration

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import no.norsatix.tienda.data.repository.configuration.model.SelectedShop

/**
 * Keeps the shop and language chosen for the user across app starts. Until a configuration has
 * named them, the device locale is used. It takes the Application: the Context that Koin hands
 * out is built from ResourceHelper, which needs this storage.
 */
class ConfigurationStorage(context: Application) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "CONFIGURATION_PREFERENCES",
        Context.MODE_PRIVATE,
    )

    val selectedShop: SelectedShop?
        get() {
            val country = prefs.getString(COUNTRY, null) ?: return null
            val language = prefs.getString(LANGUAGE, null) ?: return null
            return SelectedShop(countryCode = country, languageCode = language)
        }

    /**
     * Language and country of the selected shop, read on every access.
     */
    val locale: Locale
        get() = selectedShop?.let { Locale(it.languageCode, it.countryCode) } ?: Locale.getDefault()

    val isProductInfoTranslated: Boolean
        get() = prefs.getBoolean(PRODUCT_INFO_TRANSLATED, false)

    fun save(selectedShop: SelectedShop?, isProductInfoTranslated: Boolean) {
        val edit = prefs.edit()
        if (selectedShop != null) {
            edit.putString(COUNTRY, selectedShop.countryCode)
            edit.putString(LANGUAGE, selectedShop.languageCode)
        }
        edit.putBoolean(PRODUCT_INFO_TRANSLATED, isProductInfoTranslated)
        edit.apply()
    }

    private companion object {
        const val COUNTRY = "SELECTED_COUNTRY"
        const val LANGUAGE = "SELECTED_LANGUAGE"
        const val PRODUCT_INFO_TRANSLATED = "PRODUCT_INFO_TRANSLATED"
    }
}
