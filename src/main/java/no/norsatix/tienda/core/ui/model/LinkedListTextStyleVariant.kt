/*
 * Pairs a title style with a subtitle style for linked list rows. Each variant reads both from
 * TiendaTheme.typography, so they can only be called inside composition.
 */
package no.norsatix.tienda.core.ui.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

interface LinkedListTextStyleVariant {

    data object Large : LinkedListTextStyleVariant {
        @Composable
        override fun getTitle() = TiendaTheme.typography.titleLarge

        @Composable
        override fun getSubtitle() = TiendaTheme.typography.subtitleLarge
    }

    data object Medium : LinkedListTextStyleVariant {
        @Composable
        override fun getTitle() = TiendaTheme.typography.titleMedium

        @Composable
        override fun getSubtitle() = TiendaTheme.typography.subtitleMedium
    }

    @Composable
    fun getTitle(): TextStyle

    @Composable
    fun getSubtitle(): TextStyle
}
