/*
 * Renders an alert as a rounded, bordered row whose background, border, icon, text and button
 * colours all come from the alert type's extension functions. The row holds an optional leading
 * icon, a weighted column with title, description and an optional action row, and an optional
 * trailing close icon. Events leave through two paths. The action button always sends to onEvent.
 * Both close controls share one onClose lambda, which prefers the caller's onCloseButtonClicked
 * and falls back to an AlertEvent.Close sent to onEvent.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.getActionButtonColor
import no.norsatix.tienda.core.ui.model.alert.getActionButtonTextColor
import no.norsatix.tienda.core.ui.model.alert.getBackgroundColor
import no.norsatix.tienda.core.ui.model.alert.getBorderColor
import no.norsatix.tienda.core.ui.model.alert.getCloseButtonTextColor
import no.norsatix.tienda.core.ui.model.alert.getIcon
import no.norsatix.tienda.core.ui.model.alert.getIconColor
import no.norsatix.tienda.core.ui.model.alert.getTextColor

/**
 * A callout box coloured by the alert type: icon, title, message, an optional action button (with
 * an optional close label beside it) and an optional close icon.
 *
 * The action button sends AlertEvent.AlertButtonClicked with its navigation to onEvent. Closing
 * calls onCloseButtonClicked when given, otherwise sends AlertEvent.Close with the dismiss URL.
 */
@Composable
fun KCallOut(
    item: AlertItem,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit = {},
    modifier: Modifier = Modifier,
    onCloseButtonClicked: (() -> Unit)? = null,
) {
    val alertType = item.alertType
    // invoke() returns Unit when the callback exists, so the elvis branch runs only when
    // onCloseButtonClicked is null. A caller that passes its own handler therefore receives no
    // AlertEvent.Close from this callout.
    val onClose = { onCloseButtonClicked?.invoke() ?: onEvent(AlertEvent.Close(item.dismissUrl)) }
    val shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall)
    // The background and border take the same shape so the fill does not bleed past the rounded
    // corners. Padding comes after both, so it insets the content and not the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(alertType.getBackgroundColor(), shape)
            .border(TiendaDimensions.stroke, alertType.getBorderColor(), shape)
            .padding(Spacing.spaceM),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // Hiding the icon removes it from the row entirely, so the text column moves to the start
        // rather than leaving a gap.
        if (!item.hideIcon) {
            Icon(
                painter = painterResource(alertType.getIcon()),
                contentDescription = null,
                tint = alertType.getIconColor(),
                modifier = Modifier.size(TiendaDimensions.iconToolbar),
            )
        }
        // Weight 1 gives the text column all the width left after the icons, which keeps the close
        // icon pinned to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            item.title?.let {
                Text(text = it, style = TiendaTheme.typography.titleSmall, color = alertType.getTextColor())
            }
            // An empty description draws nothing, so a title-only alert has no blank line below
            // the title.
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.bodySmall)
            }
            // The whole action row, including the close label, exists only when the alert type has
            // an action button. A close label can never appear on its own.
            alertType.actionButton?.let { button ->
                Row(
                    modifier = Modifier.padding(top = Spacing.spaceS),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
                ) {
                    // When isActive is false the button is drawn disabled and ignores taps, so no
                    // AlertButtonClicked is sent.
                    Button(
                        onClick = { onEvent(AlertEvent.AlertButtonClicked(button.navigation)) },
                        enabled = button.isActive,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = alertType.getActionButtonColor(),
                            contentColor = alertType.getActionButtonTextColor(),
                        ),
                    ) {
                        Text(text = button.buttonTextId, style = TiendaTheme.typography.button)
                    }
                    button.closeButtonTextId?.let { closeText ->
                        TextButton(onClick = onClose) {
                            Text(
                                text = closeText,
                                style = TiendaTheme.typography.button,
                                color = alertType.getCloseButtonTextColor(),
                            )
                        }
                    }
                }
            }
        }
        // The close icon and the close label call the same onClose, so both lead to the same
        // dismissal path.
        if (item.hasCloseIcon) {
            IconButton(onClick = onClose, modifier = Modifier.size(TiendaDimensions.iconToolbar)) {
                Icon(
                    painter = painterResource(se.mathem.mathem.R.drawable.ic_close_rounded_outline),
                    contentDescription = resourceHelper.getString(R.string.common_close),
                    tint = alertType.getCloseButtonTextColor(),
                )
            }
        }
    }
}
