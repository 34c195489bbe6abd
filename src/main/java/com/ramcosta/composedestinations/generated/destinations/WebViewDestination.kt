/*
 * Registers the in-app web view, which takes a required WebViewParam in the route path and an
 * optional Int, statusCode, as a query. A Direction serializes the param through
 * webViewParamNavType into a path segment and the Int into the query. Content gives the screen
 * three things: the arguments, a result navigator that sends a Boolean back to the opener, and a
 * view model scoped to the activity. Because of that scope, every screen that asks for it with the
 * same owner gets the same instance.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.webViewParamNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import com.ramcosta.composedestinations.scope.resultBackNavigator
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.feature.webview.ui.WebViewScreen
import org.koin.androidx.compose.koinViewModel

/**
 * args has no default, so every caller must supply a WebViewParam; statusCode defaults to a string
 * resource id.
 */
data class WebViewNavArgs(
    val args: WebViewParam,
    val statusCode: Int = R.string.analytics_screen_webview,
)

/**
 * The in-app web view: [WebViewScreen]. Returns true to its opener when the page asks for a reload.
 */
object WebViewDestination : TypedDestinationSpec<WebViewNavArgs> {

    override fun invoke(navArgs: WebViewNavArgs): Direction = with(navArgs) {
        invoke(args, statusCode)
    }

    /**
     * For example, the result is "web_view_screen/<encoded param>?statusCode=<id>". The param goes
     * through the Parcelable nav type's route encoding, so its serialized form stays within a
     * single path segment.
     */
    operator fun invoke(
        args: WebViewParam,
        statusCode: Int = R.string.analytics_screen_webview,
    ): Direction = Direction(
        "$baseRoute/${webViewParamNavType.serializeValue(args)}?statusCode=${intNavType.serializeValue(statusCode)}",
    )

    override val baseRoute = "web_view_screen"

    /**
     * {args} is a path placeholder and therefore mandatory for a match, while {statusCode} is an
     * optional query parameter.
     */
    override val route = "$baseRoute/{args}?statusCode={statusCode}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("args") {
                // No default is declared, so the host cannot fill this argument in when a route
                // lacks it.
                type = webViewParamNavType
            },
            navArgument("statusCode") {
                type = intNavType
                defaultValue = R.string.analytics_screen_webview
            },
        )

    @Composable
    override fun DestinationScope<WebViewNavArgs>.Content() {
        val (args, statusCode) = navArgs
        // resultBackNavigator with booleanNavType lets the screen pop back while handing a Boolean
        // to the destination that opened it; the opener must read the result with the same type.
        WebViewScreen(
            args = args,
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            statusCode = statusCode,
            // The activity's push model, which the app's navigation hands the pages pushed while it is open.
            pushModel = koinViewModel(viewModelStoreOwner = LocalContext.current.findActivity()),
        )
    }

    /**
     * A missing args key and a missing statusCode key each throw a RuntimeException; neither falls
     * back to a value.
     */
    override fun argsFrom(bundle: Bundle?): WebViewNavArgs = WebViewNavArgs(
        args = webViewParamNavType.safeGet(bundle, "args")
            ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        statusCode = intNavType.safeGet(bundle, "statusCode")
            ?: throw RuntimeException("'statusCode' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): WebViewNavArgs = WebViewNavArgs(
        args = webViewParamNavType.get(savedStateHandle, "args")
            ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        statusCode = intNavType.get(savedStateHandle, "statusCode")
            ?: throw RuntimeException("'statusCode' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "WebViewDestination"
}
