package no.norsatix.tienda.core.helper

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Language and country are read on every call, so a changed setting applies from the next call.
 * The resources for the current locale are built once per locale.
 */
class ResourceHelperImpl(
    override val context: Context,
    private val languageProvider: () -> String,
    private val countryProvider: () -> String,
    private val isProductInfoTranslated: () -> Boolean,
) : ResourceHelper {

    @Volatile
    private var localized: Pair<Locale, Resources>? = null

    override val language: String
        get() = languageProvider()

    override val locale: Locale
        get() = Locale(languageProvider(), countryProvider())

    private val resources: Resources
        get() {
            val current = locale
            localized?.let { (cachedLocale, cachedResources) ->
                if (cachedLocale == current) return cachedResources
            }
            val configuration = Configuration(context.resources.configuration).apply { setLocale(current) }
            return context.createConfigurationContext(configuration).resources.also {
                localized = current to it
            }
        }

    // Without arguments the text is returned as written, so a literal % needs no escaping.
    override fun getString(resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) resources.getString(resId) else resources.getString(resId, *formatArgs)

    override fun getQuantityString(resId: Int, quantity: Int): String =
        resources.getQuantityString(resId, quantity, quantity)
}
