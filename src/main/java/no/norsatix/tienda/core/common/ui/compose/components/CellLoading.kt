/*
 * Shows a centred progress spinner filling all the space its parent allows. It is drawn over a
 * background colour that stays transparent unless the caller passes one.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A spinner centred in the space it is given, over [color].
 */
@Composable
fun CellLoading(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
) {
    // fillMaxSize comes after the caller's modifier, so a size the caller sets there bounds the
    // area instead of being overridden.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = TiendaTheme.semanticColors.icon.brandControl)
    }
}
