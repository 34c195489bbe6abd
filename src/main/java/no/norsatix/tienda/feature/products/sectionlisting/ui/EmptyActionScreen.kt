/*
 * Lays out a single lazy-list row for an empty state and reads only the model's description and
 * button text. The model's title and accessibility-focus fields are not used here, and the click
 * is passed straight through with no state of its own.
 */
package no.norsatix.tienda.feature.products.sectionlisting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * An empty list's only row: the model's description with its action button below, centred in the
 * list's height. The button reports to [onClick].
 */
@Composable
fun LazyItemScope.EmptyActionScreen(
    model: EmptyActionScreenModel,
    onClick: () -> Unit,
) {
    // fillParentMaxHeight comes from LazyItemScope and gives the box the list viewport's height,
    // which is why this composable is an extension on that scope and can only be called inside a
    // lazy list item.
    Box(
        modifier = Modifier.fillParentMaxHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // Full width with spaceL padding lets the centred text wrap inside the margins, and
        // spacedBy puts spaceL between the text and the button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = model.description,
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
                textAlign = TextAlign.Center,
            )
            // Uses the small secondary style so the action stays below the description in weight.
            TiendaSecondaryButton(
                text = model.buttonText,
                size = KButtonSize.SMALL,
                onClick = onClick,
            )
        }
    }
}
