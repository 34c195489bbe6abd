package no.norsatix.tienda.start

import android.content.Intent
import android.os.Process
import no.norsatix.tienda.app.MainActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowProcess

/**
 * Part of the start command: the app ends its process to start again (the debug menu's backend and
 * version). Robolectric keeps the JVM, so the new process is played here: the old activity goes, the
 * Application starts afresh (Koin and the clients it builds) and the activity the app started comes up.
 */
object ProcessRestart {

    /** True once the app has killed its own process. */
    fun pending(): Boolean = ShadowProcess.wasKilled(Process.myPid())

    fun restart(old: ActivityController<MainActivity>): ActivityController<MainActivity> {
        val intent = shadowOf(old.get()).nextStartedActivity ?: Intent(Intent.ACTION_MAIN)
        old.pause().stop().destroy()
        ShadowProcess.clearKilledProcesses()
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }
}
