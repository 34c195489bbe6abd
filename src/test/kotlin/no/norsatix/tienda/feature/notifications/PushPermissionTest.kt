/*
 * Checks the push permission prompt in two ways. In the launched app, the home shows the prompt
 * when the shadow NotificationManager reports notifications off, and its button requests
 * POST_NOTIFICATIONS. Directly, ShowNotificationPermissionUseCase is built over real shared
 * preferences, and the first value of its flow says whether to offer the prompt for a given
 * show-again flag. Storing the shown mark between calls changes the later answers.
 */
package no.norsatix.tienda.feature.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl
import no.norsatix.tienda.data.usecase.configuration.ShowNotificationPermissionUseCase
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home's push permission pop-up with the system's notifications off: allow asks for the permission; shown once unless asked again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class PushPermissionTest : StartedApp() {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only turns notifications off. Each test starts with them on, and the second test relies on
     * that for its first check.
     */
    private fun notificationsOff() =
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)

    @Test
    fun `the home offers the permission with notifications off, and allow asks for POST_NOTIFICATIONS`() {
        notificationsOff()
        val ui = launch()
        ui.waitFor("Turn on notifications")
        ui.click("Turn on notifications")
        // The shadow activity keeps the last permission request, which must hold
        // POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(ui.activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun `the prompt is offered once unless the server asks again, and never while notifications are on`() {
        val prefs = SharedPreferenceHelperImpl(context)
        val useCase = ShowNotificationPermissionUseCase(context, prefs)
        // Blocks until the use case's flow gives its first value for the given show-again flag.
        fun offered(showAgain: Boolean) = runBlocking { useCase(showAgain).first() }
        // With notifications on, the prompt is not offered for either flag.
        assertTrue(!offered(false) && !offered(true))
        notificationsOff()
        assertEquals(true, offered(false))
        // Once the shown mark is stored, only the show-again flag still offers it, so the answers
        // are false and then true.
        prefs.shownNotificationPermission()
        assertEquals(listOf(false, true), listOf(offered(false), offered(true)))
    }
}
