/*
 * Shows an onboarding passed in as JSON, either as a bottom sheet or as a dialog, and reacts to
 * the view model's events. The JSON is decoded into an OnboardingDto and handed to
 * OnboardingViewModel.load. The view model marks the onboarding seen before it emits each event.
 * This screen then navigates up and, for a button, sends an AppEvent.Navigate.
 */
package no.norsatix.tienda.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.serialization.json.Json
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.onboarding.model.OnboardingUi
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The onboarding a page came with ([onboarding], its JSON): a sheet, or a pop-up. Close dismisses
 * it; a button dismisses it and leads where it says.
 */
@Composable
fun OnboardingScreen(
    navigator: DestinationsNavigator,
    onboarding: String,
    viewModel: OnboardingViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    appEventsHelper: AppEventsHelper = koinInject(),
) {
    // The effect is keyed on the JSON, so a new string is loaded again, though load ignores it
    // once data is set. Malformed JSON makes decodeFromString throw a SerializationException.
    LaunchedEffect(onboarding) { viewModel.load(Json.decodeFromString(OnboardingDto.serializer(), onboarding)) }
    // One collector runs for the screen's lifetime, and the onboarding is left before the
    // navigation request goes out.
    LaunchedEffect(Unit) {
        viewModel.uiEvents.collect { event ->
            navigator.navigateUp()
            if (event is OnboardingEvents.ButtonClicked) appEventsHelper.events.emit(AppEvent.Navigate(event.navigation))
        }
    }
    val uiState by viewModel.uiState.collectAsState()
    val close = resourceHelper.getString(R.string.onboarding_close)
    // Until load has mapped the DTO there is no data, so nothing is drawn. Dismissing the sheet or
    // the dialog sends Close, so it is marked seen just as the close icon does.
    when (val model = uiState.data) {
        is OnboardingUi.Sheet -> ModalBottomSheet(onDismissRequest = { viewModel.onEvent(OnboardingEvents.Close) }) {
            CellOnboarding(model, close, viewModel::onEvent)
        }
        is OnboardingUi.PopUp -> Dialog(onDismissRequest = { viewModel.onEvent(OnboardingEvents.Close) }) {
            // The pop-up's content gets the rounded surface background itself, while the sheet
            // keeps the background ModalBottomSheet gives it.
            CellOnboarding(
                model, close, viewModel::onEvent,
                Modifier.background(TiendaTheme.semanticColors.surface.primary, RoundedCornerShape(Spacing.medium)),
            )
        }
        null -> Unit
    }
}
