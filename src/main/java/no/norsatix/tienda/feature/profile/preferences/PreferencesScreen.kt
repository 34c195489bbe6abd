/*
 * Shows the preference toggles of a view model that Koin builds with isPreview as its parameter,
 * under a toolbar whose back button pops the back stack. A Success with data draws the toggle
 * group and sends each change as a PreferenceChangedEvent carrying the toggled item's value. A
 * failure shows a fixed error message with a retry that calls viewModel.retry. Every other state
 * shows the loader.
 */
package no.norsatix.tienda.feature.profile.preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup
import no.norsatix.tienda.core.ui.model.UiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/** The user's preferences as toggles; each toggle is saved at once. [isPreview] shows them without saving. */
@Composable
fun PreferencesScreen(
    navigator: DestinationsNavigator,
    isPreview: Boolean = false,
    viewModel: PreferencesViewModel = koinViewModel(parameters = { parametersOf(isPreview) }),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // collectAsState recomposes the column each time the view model publishes a new state.
    val uiState by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = resourceHelper.getString(R.string.account_preferences_title),
        )
        // A Success whose data is null draws nothing below the toolbar, not the loader.
        when (val state = uiState) {
            is UiModel.Success -> state.data?.let { group ->
                ToggleGroup(group, Modifier.padding(Spacing.medium)) { item ->
                    viewModel.onEvent(PreferencesViewModel.PreferenceChangedEvent(item.value))
                }
            }
            is UiModel.Failed -> ErrorRetry(
                message = resourceHelper.getString(R.string.profile_failed),
                resourceHelper = resourceHelper,
                onRetry = { viewModel.retry() },
            )
            else -> CellLoading()
        }
    }
}
