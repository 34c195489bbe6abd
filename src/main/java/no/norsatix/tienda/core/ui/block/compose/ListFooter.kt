package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonState
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The end of a list block: a divider when the block asks for one, then the block's button, full
 * width or centred. Its tap sends [Navigate] with the button's navigation to [onClick]. While the
 * footer is loading, the button shows progress and ignores taps. [BlockItemUi.ListFooterUi.accessibilityTitle],
 * when set, is what accessibility services read for the button.
 */
@Composable
fun ListFooter(
    item: BlockItemUi.ListFooterUi,
    modifier: Modifier = Modifier,
    onClick: (UiEvent) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        if (item.showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Spacing.spaceL),
                color = TiendaTheme.semanticColors.border.primary,
            )
        }
        val button = item.button
        val a11y = if (item.accessibilityTitle.isNotEmpty()) {
            Modifier.semantics { contentDescription = item.accessibilityTitle }
        } else {
            Modifier
        }
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
            contentAlignment = Alignment.Center,
        ) {
            when {
                button is BlockButtonUi.ActionButton -> TiendaButton(
                    button = if (item.isLoading) button.copy(state = KButtonState.LOADING) else button,
                    onClick = { onClick(Navigate(it, item.id, button.clickEventData)) },
                    modifier = a11y.then(if (item.isFullWidth) Modifier.fillMaxWidth() else Modifier),
                )
                item.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.size(Spacing.iconSize),
                    color = TiendaTheme.semanticColors.icon.brandControl,
                )
            }
        }
    }
}
