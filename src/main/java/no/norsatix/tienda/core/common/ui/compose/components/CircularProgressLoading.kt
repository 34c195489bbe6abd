package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A spinner centred across the width it is given; callers that want it over a whole area pass
 * fillMaxSize (and their background) in [modifier].
 */
@Composable
fun CircularProgressLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(Spacing.spaceL),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = TiendaTheme.semanticColors.icon.brandControl)
    }
}
