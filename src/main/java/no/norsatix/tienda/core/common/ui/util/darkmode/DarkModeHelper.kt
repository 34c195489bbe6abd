/*
 * Holds the app's theme choice as a state flow, storing user selections in private shared
 * preferences and deriving a default when none is stored. The value is read at construction,
 * reread on configuration changes and replaced by setDarkMode.
 */
package no.norsatix.tienda.core.common.ui.util.darkmode

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.R
import no.norsatix.tienda.data.repository.util.BuildHelper

class DarkModeHelper(
    private val context: Application,
) {
    private val sharedPreferences = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)

    private val _darkMode: MutableStateFlow<DarkMode> = MutableStateFlow(loadDarkMode())
    val darkMode: StateFlow<DarkMode>
        get() = _darkMode

    /**
     * Rereads rather than keeping the old value, so that with no stored choice the default can
     * follow new resources; a stored choice always comes back unchanged.
     */
    fun onConfigurationChanged() {
        _darkMode.value = loadDarkMode()
    }

    fun setDarkMode(value: DarkMode) {
        sharedPreferences.edit()
            .putInt("prefs.theme", value.mode)
            .apply()

        // apply writes to disk in the background, so the flow is updated right away without
        // waiting for the write.
        _darkMode.value = value
    }

    private fun loadDarkMode(): DarkMode {
        var darkMode: DarkMode = DarkMode.LIGHT

        // Without a stored choice, Mathem release builds stay on light mode
        val loadedDarkModeValue = sharedPreferences.getInt("prefs.theme", -100)
        if (loadedDarkModeValue == DarkMode.LIGHT.mode) {
            darkMode = DarkMode.LIGHT
        } else if (loadedDarkModeValue == DarkMode.DARK.mode) {
            darkMode = DarkMode.DARK
        } else if (loadedDarkModeValue == DarkMode.SYSTEM.mode) {
            darkMode = DarkMode.SYSTEM
        } else if (BuildHelper.isDebugging() || !BuildHelper.isMathem()) {
            darkMode = getDefaultDarkMode()
        }
        return darkMode
    }

    private fun getDefaultDarkMode(): DarkMode =
        if (isDarkModeSystemSettingAvailable()) DarkMode.SYSTEM else getResourcesDarkMode()

    /**
     * A dark theme is inferred when the darkMode colour resolves to the same value as white in the
     * current resources.
     */
    private fun getResourcesDarkMode(): DarkMode =
        if (getColor(R.color.darkMode) == getColor(R.color.white)) DarkMode.DARK else DarkMode.LIGHT

    private fun getColor(colorRes: Int) = context.getColor(colorRes)

    companion object {
        fun isDarkMode(context: Context): Boolean =
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        fun isDarkModeSystemSettingAvailable() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
