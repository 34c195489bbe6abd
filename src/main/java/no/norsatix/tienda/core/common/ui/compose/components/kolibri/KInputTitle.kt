package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The title of an input drawn on its own, in the style [KTextInput] gives its label, for a field
 * shown in some other form (such as a callout in place of the field).
 */
@Composable
fun KInputTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.padding(bottom = Spacing.spaceXs),
        style = TiendaTheme.typography.label,
        color = TiendaTheme.semanticColors.text.primary,
    )
}
