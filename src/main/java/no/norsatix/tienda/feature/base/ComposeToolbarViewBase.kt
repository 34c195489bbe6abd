package no.norsatix.tienda.feature.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * A screen of a [BaseToolbar] with [title] over free [content]. The content is placed below the
 * toolbar and gets the scaffold's padding, so it can keep its end clear of the bottom inset. With
 * an [errorMessage] the content gives way to the error with a retry button; while [isLoading] a
 * spinner covers the content.
 */
@Composable
fun ComposeToolbarViewBase(
    navigator: DestinationsNavigator,
    resourceHelper: ResourceHelper,
    title: () -> String,
    content: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = TiendaTheme.semanticColors.background.primary,
    toolbar: TiendaScreenToolbar = TiendaScreenToolbar.Back,
    toolbarColor: Color = TiendaTheme.semanticColors.surface.primary,
    isLoading: Boolean = false,
    errorMessage: String? = null,
    onRetry: (() -> Unit)? = null,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            BaseToolbar(
                title = title,
                navigator = navigator,
                toolbar = toolbar,
                backgroundColor = toolbarColor,
            )
        },
        containerColor = backgroundColor,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(top = padding.calculateTopPadding())) {
            if (errorMessage != null) {
                ErrorRetry(errorMessage, resourceHelper, Modifier.fillMaxSize(), onRetry)
            } else {
                content(padding)
            }
            if (isLoading) {
                CellLoading()
            }
        }
    }
}
