package no.norsatix.tienda.feature.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar

/**
 * The toolbar of a screen in the style [toolbar] names, with [title] and the [actions] at its end,
 * on [backgroundColor] that also fills the status bar area above it. The back button navigates up.
 */
@Composable
fun BaseToolbar(
    title: () -> String,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    toolbar: TiendaScreenToolbar = TiendaScreenToolbar.Back,
    backgroundColor: Color,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        when (toolbar) {
            TiendaScreenToolbar.Back -> TiendaToolBarWithBackButton(
                onBackPressed = { navigator.navigateUp() },
                title = title(),
                backgroundColor = backgroundColor,
                actionContent = actions,
            )
        }
    }
}
