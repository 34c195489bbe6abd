package no.norsatix.tienda.feature.unsupported

import android.content.ActivityNotFoundException
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.compose.koinInject

/**
 * Shown when the server no longer supports this app version (the start's NeedUpgrade): a message
 * and a button that opens the app's store page. The back stack was cleared before it opened, so
 * there is no way back into the app from here. [isFullScreen] is read by the bottom bar binding
 * from the destination's arguments.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun UnsupportedClientScreen(
    navigator: DestinationsNavigator,
    isFullScreen: Boolean,
    resourceHelper: ResourceHelper = koinInject(),
    sharedPreferenceHelper: SharedPreferenceHelper = koinInject(),
    configurationRepository: ConfigurationRepository = koinInject(),
) {
    val uriHandler = LocalUriHandler.current
    val packageName = resourceHelper.context.packageName
    SystemUiColors()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(horizontal = Spacing.spaceL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = resourceHelper.getString(R.string.unsupported_client_title),
            style = TiendaTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Spacing.spaceS))
        Text(
            text = resourceHelper.getString(R.string.unsupported_client_message),
            style = TiendaTheme.typography.body,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Spacing.spaceL))
        Button(
            onClick = {
                // The store app when there is one, otherwise the store's web page.
                try {
                    uriHandler.openUri("market://details?id=$packageName")
                } catch (e: ActivityNotFoundException) {
                    uriHandler.openUri("https://play.google.com/store/apps/details?id=$packageName")
                } catch (e: IllegalArgumentException) {
                    uriHandler.openUri("https://play.google.com/store/apps/details?id=$packageName")
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = resourceHelper.getString(R.string.unsupported_client_button))
        }
    }
}
