/*
 * Draws one tappable row of an options sheet. A tap takes one of two routes: a direct onClick
 * callback, or an event forwarded through onEvents.
 */
package no.norsatix.tienda.feature.orderDetails.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * One row of an options sheet: an optional [icon], [mainLabel] and the optional [content] line
 * under it. A tap calls [onClick] when given, otherwise sends [event] through [onEvents];
 * [titleLabel] is read out as the tap's action.
 */
@Composable
fun CellBottomSheetFragmentOption(
    mainLabel: String,
    titleLabel: String,
    content: String? = null,
    @DrawableRes icon: Int? = null,
    onEvents: ((UiEvent) -> Unit)? = null,
    event: UiEvent? = null,
    onClick: (() -> Unit)? = null,
) {
    // The row itself is clickable across its full width; titleLabel becomes the click label read
    // out by accessibility services.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClickLabel = titleLabel) {
                // onClick takes priority. Without it, an event is sent only when both event and
                // onEvents are non-null; otherwise the tap does nothing although the row still
                // reacts.
                if (onClick != null) onClick() else event?.let { onEvents?.invoke(it) }
            }
            .padding(vertical = Spacing.spaceM),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (no content description), so the labels carry the meaning for
        // screen readers.
        if (icon != null) Icon(painter = painterResource(icon), contentDescription = null)
        // Weight 1f lets the texts use the width left after the icon.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = mainLabel, style = TiendaTheme.typography.body)
            // The second line is drawn only when content is non-null.
            content?.let { Text(text = it, style = TiendaTheme.typography.bodySmall) }
        }
    }
}
