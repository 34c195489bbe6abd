package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.LocalWindowSizeClass

/**
 * Horizontal inset of content blocks: the phone inset on compact widths, a wider one on
 * medium and expanded widths.
 */
@Composable
fun getHorizontalPadding(): Dp =
    if (LocalWindowSizeClass.current.widthSizeClass != WindowWidthSizeClass.Compact) {
        Spacing.space7xl
    } else {
        Spacing.spaceL
    }
