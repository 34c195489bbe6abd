package no.norsatix.tienda.data.model.event

import kotlinx.coroutines.CompletableDeferred
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.ui.RefreshFrontPageValue

/**
 * An event on the app-wide event flow. Whoever handles it completes [result] with the outcome, so
 * the sender can await it.
 */
abstract class AppEvent<out T> {
    val result: CompletableDeferred<@UnsafeVariance T> = CompletableDeferred()

    class NeedRefresh(val value: RefreshFrontPageValue) : AppEvent<Boolean>()

    class Navigate(val navigate: Navigation) : AppEvent<Boolean>()

    object PopBack : AppEvent<Boolean>()

    object NeedUpgrade : AppEvent<Boolean>()

    object RestartApp : AppEvent<Boolean>()

    object ForegroundSwitch : AppEvent<Boolean>()

    data class SplashState(val keepSplash: Boolean) : AppEvent<Boolean>()
}
