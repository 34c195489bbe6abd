package no.norsatix.tienda.feature.webview.ui

import android.webkit.JavascriptInterface
import no.norsatix.tienda.feature.webview.WebviewViewModel
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The script bridge of the web view ("AndroidMessageHandler"). A page calls
 * `AndroidMessageHandler.postMessage(json)` with `{"function": name, "params": {...}}`, and the
 * call is handed to [viewModel] as a command:
 * - `back`: leave the page;
 * - `close` (`inclusive`, `json_url`): close the web view, optionally opening the survey at json_url;
 * - `navigate` (`url`): open a link inside the app;
 * - `external` (`url`, `callback`): open a link outside the app, running callback on return;
 * - `refresh`: load the page again.
 */
class FunctionCallInterceptor(private val viewModel: WebviewViewModel) {

    @JavascriptInterface
    fun postMessage(message: String) {
        val call = try {
            JSONObject(message)
        } catch (e: JSONException) {
            Timber.w(e, "Web view message is no JSON: %s", message)
            return
        }
        val params = call.optJSONObject("params") ?: JSONObject()
        when (val function = call.optString("function")) {
            "back" -> viewModel.onCommand(WebviewViewModel.WebCommand.Back)
            "close" -> viewModel.onCommand(
                WebviewViewModel.WebCommand.Close(
                    inclusive = params.optBoolean("inclusive", false),
                    jsonUrl = params.optStringOrNull("json_url"),
                ),
            )
            "navigate" -> params.optStringOrNull("url")?.let {
                viewModel.onCommand(WebviewViewModel.WebCommand.Navigate(it))
            }
            "external" -> params.optStringOrNull("url")?.let {
                viewModel.onCommand(WebviewViewModel.WebCommand.External(it), params.optStringOrNull("callback"))
            }
            "refresh" -> viewModel.requestRefresh()
            else -> Timber.w("Web view called an unknown function: %s", function)
        }
    }

    private fun JSONObject.optStringOrNull(name: String): String? =
        if (isNull(name)) null else optString(name).ifEmpty { null }
}
