/*
 * Shows the refer-a-friend screen from the state of ReferralsViewModel. The base list scaffold
 * handles the toolbar, the loading state and errors with retry, while one list item holds the
 * offer, the user's code, the joined count and a share button. Sharing builds a plain-text send
 * intent from the view model's share message and link, and wraps it in a chooser.
 */
package no.norsatix.tienda.feature.referral

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ReferralParam
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Refer a friend: the offer, the user's code and how many friends joined; share sends the user's
 * link through the device's share sheet. [param] tells where the screen was opened from and
 * [screenName] its analytics name.
 */
@Composable
fun ReferralScreen(
    param: ReferralParam,
    navigator: DestinationsNavigator,
    screenName: Int,
    viewModel: ReferralsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Collected as Compose state, so each new UiModel (loading, failed or success) recomposes the
    // screen.
    val uiState by viewModel.uiState.collectAsState()
    // The context is read here, during composition, because the click lambda below is not
    // composable and cannot read composition locals.
    val context = LocalContext.current
    // Only a Failed state sets an error message, and it falls back to a generic text when the
    // failure carries none. The content lambda returns early with no items while there is no data.
    ComposeToolbarListBase(
        title = { viewModel.title },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.retry() },
        content = {
            val details = uiState.data ?: return@ComposeToolbarListBase
            item {
                Column(Modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
                    Text(details.title, style = TiendaTheme.typography.title)
                    Text(details.description, style = TiendaTheme.typography.body)
                    // The code is formatted into the referral_code string resource rather than
                    // shown as it is.
                    Text(resourceHelper.getString(R.string.referral_code, details.code), style = TiendaTheme.typography.title)
                    Text(viewModel.joined(details), color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
                    // The message and the link are joined with one space into a single EXTRA_TEXT.
                    // A null chooser title leaves the system's default heading.
                    TiendaPrimaryButton(
                        text = resourceHelper.getString(R.string.referral_share),
                        onClick = {
                            val share = viewModel.share(details)
                            context.startActivity(
                                Intent.createChooser(
                                    Intent(Intent.ACTION_SEND).setType("text/plain")
                                        .putExtra(Intent.EXTRA_TEXT, listOf(share.message, share.url).joinToString(" ")),
                                    null,
                                ),
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
    )
}
