/*
 * Draws a centred error block with an optional alert icon and title, a message that always
 * appears, and a retry button only when a retry callback is passed. ErrorRetry hands its
 * ResourceHelper down to TryAgainButton. That button looks up the retry label through the helper
 * and wraps the shared secondary button. The caller's modifier goes on the outer column, which
 * fills the width by default.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.compose.koinInject
import se.mathem.mathem.R as MathemR

@Composable
fun ErrorRetry(
    message: String,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onRetry: (() -> Unit)? = null,
    title: String? = null,
) {
    // Centring on the vertical axis only shows when the caller's modifier makes the column taller
    // than its content, because the default modifier sets only the width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The alert icon and title are only shown when a title is given
        if (title != null) {
            // The null content description keeps screen readers off the icon, and the tint swaps
            // the drawable's own colour for the theme's error colour.
            Image(
                painter = rememberVectorPainter(ImageVector.vectorResource(MathemR.drawable.ic_alert_rounded_outline)),
                contentDescription = null,
                colorFilter = ColorFilter.tint(TiendaTheme.semanticColors.icon.error)
            )
            Spacer(modifier = Modifier.height(Spacing.spaceM))
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = Spacing.spaceL),
                color = TiendaTheme.semanticColors.text.critical,
                textAlign = TextAlign.Center,
                style = TiendaTheme.typography.title
            )
            Spacer(modifier = Modifier.height(Spacing.spaceXs))
        }
        // The message shares the title's horizontal padding, so both lines wrap at the same width.
        Text(
            text = message,
            modifier = Modifier.padding(horizontal = Spacing.spaceL),
            textAlign = TextAlign.Center,
            style = TiendaTheme.typography.body
        )
        // If onRetry is null, no button is drawn and the block only reports the error.
        if (onRetry != null) {
            TryAgainButton(
                resourceHelper = resourceHelper,
                onClick = onRetry,
            )
        }
    }
}

@Composable
private fun TryAgainButton(
    resourceHelper: ResourceHelper = koinInject(),
    onClick: () -> Unit,
) {
    TiendaSecondaryButton(
        onClick = onClick,
        text = resourceHelper.getString(R.string.data_status_retry),
        size = KButtonSize.MEDIUM,
        modifier = Modifier.padding(Spacing.spaceL),
    )
}
