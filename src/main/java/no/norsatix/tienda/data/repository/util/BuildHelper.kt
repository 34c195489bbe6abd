package no.norsatix.tienda.data.repository.util

import android.app.Application
import android.content.pm.ApplicationInfo
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.core.component.KoinComponent

/**
 * Build facts read from the installed application: whether it is debuggable, which flavour it
 * is, and the shared preferences.
 */
object BuildHelper : KoinComponent {

    private val application: Application by lazy {
        getKoin().get<Application>()
    }

    val sharedPreferenceHelper: SharedPreferenceHelper by lazy {
        getKoin().get<SharedPreferenceHelper>()
    }

    fun isDebugging(): Boolean =
        (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * The Swedish flavour is published under a Swedish application id, the Norwegian one under a
     * Norwegian id.
     */
    fun isMathem(): Boolean =
        application.packageName.substringBefore('.') == "se"

    /**
     * The flavour's display name, the application label from the manifest.
     */
    fun getFlavor(): String =
        application.applicationInfo.loadLabel(application.packageManager).toString()
}
