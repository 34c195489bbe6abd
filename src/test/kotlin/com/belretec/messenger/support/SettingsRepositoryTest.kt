/*
 * Builds a SettingsRepository on a real SettingsService and a SettingsStorage over the Robolectric
 * application, with fi and en as its languages. It checks two results: how a device locale is
 * resolved against offered translations, and the front page's greeting when no title is saved.
 */
package com.belretec.messenger.support

import com.belretec.messenger.settings.data.network.SettingsService
import java.util.Locale
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SettingsRepository's mended rules: the locale matched for the device, the greeting's own fallback. */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val deviceLocale = Locale.getDefault()
    private val repository = SettingsRepository(SettingsService(OkHttpClient()), SettingsStorage(RuntimeEnvironment.getApplication()),
        listOf("fi", "en"), object : DispatchersProvider {})

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    @Test
    fun `a device language containing a translation resolves to that translation`() {
        // Language "fil" contains "fi" but equals neither "en_GB" nor "fi"; the expected result is
        // still "fi".
        Locale.setDefault(Locale("fil"))
        assertEquals("fi", repository.resolveLocale(null, listOf("en_GB", "fi")))
    }

    @Test
    fun `with no saved title the greeting is the front page's own`() {
        assertEquals(Greeting("Hi there!", "How can we help you?"), repository.buildFrontPage().greeting)
    }
}
