package no.norsatix.tienda.core.helper

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Strings and plurals in the language the app is set to, plus that language and locale.
 */
interface ResourceHelper {
    val context: Context

    val locale: Locale

    val language: String

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String

    /**
     * The quantity is also the single format argument, so "%d items" comes back filled in.
     */
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String
}
