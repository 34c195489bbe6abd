package no.norsatix.tienda.feature.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * A screen of a toolbar with a back button and [title] over a lazy list built by [content]. With
 * an [errorMessage] the list gives way to the error (with a retry button when [onRetry] is
 * given); while [isLoading] a spinner covers the list. [listState] is the list's scroll state.
 */
@Composable
fun ComposeToolbarListBase(
    title: () -> String,
    content: LazyListScope.() -> Unit,
    destinationsNavigator: DestinationsNavigator,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    backgroundColor: Color = TiendaTheme.semanticColors.background.primary,
    errorMessage: String? = null,
    isLoading: Boolean = false,
    onRetry: (() -> Unit)? = null,
    actionContent: @Composable RowScope.() -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { destinationsNavigator.navigateUp() },
                title = title(),
                actionContent = actionContent,
            )
        },
        containerColor = backgroundColor,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            if (errorMessage != null) {
                ErrorRetry(errorMessage, resourceHelper, Modifier.fillMaxSize(), onRetry)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, content = content)
            }
            if (isLoading) {
                CellLoading()
            }
        }
    }
}
