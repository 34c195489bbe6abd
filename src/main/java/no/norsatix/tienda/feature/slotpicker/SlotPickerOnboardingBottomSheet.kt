/*
 * Renders a slot-picker onboarding sheet from the view model that Koin keys by the sheet type's
 * name, so each type keeps its own instance built with that type and the isTest flag. The
 * collected UiModel drives the content: a failure shows a retry, and any other state renders its
 * data's title, description and blocks in order. Tips and buttons report their events through one
 * handler, which is built from the navigator and forwards events to the view model's viewEvents. A
 * button pops the sheet before its event is handled.
 */
package no.norsatix.tienda.feature.slotpicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The slot picker's onboarding or how-to-order sheet ([type]): the server's title, headers, tips and
 * buttons; a button leaves the sheet for where it leads.
 */
@Composable
fun SlotPickerOnboardingBottomSheet(
    type: BottomSheetType,
    isTest: Boolean,
    navigator: DestinationsNavigator,
    viewModel: SlotPickerOnboardingViewModel = koinViewModel(key = type.name) { parametersOf(type, isTest) },
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // Each new UiModel from the view model recomposes the sheet.
    val uiState by viewModel.uiState.collectAsState()
    // Events reaching onEvent are pushed with tryEmit, which does not suspend, so it can run
    // straight from a click callback.
    val listEvents = listEventHandler(navigator, onEvent = { viewModel.viewEvents.tryEmit(it) })
    // Any dismissal, whether a swipe, a tap on the scrim or back, pops this destination.
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(start = Spacing.standard, end = Spacing.standard, bottom = Spacing.large)) {
            // Failed shows ErrorRetry with an empty message when it has none, and retry reloads
            // through the view model. Every other state renders its data when it has any, so a
            // state without data leaves the sheet empty.
            when (val state = uiState) {
                is UiModel.Failed -> ErrorRetry(state.message.orEmpty(), resourceHelper, onRetry = { viewModel.retry() })
                else -> state.data?.let { sheet ->
                    sheet.title?.let { Text(it, style = TiendaTheme.typography.titleSmall) }
                    // The description is shown only when the server sent one, directly under the
                    // title.
                    sheet.description?.let { Text(it, style = TiendaTheme.typography.body) }
                    // Blocks render in server order. A header, a tip or an action button is drawn,
                    // and other button kinds and block types are skipped. A button pops the sheet
                    // first, so any navigation its event causes starts from the screen beneath.
                    sheet.blocks.forEach { block ->
                        when (block) {
                            is BlockItemUi.HeaderBlockItemUi -> Text(block.title, Modifier.padding(top = Spacing.spaceS), style = TiendaTheme.typography.title)
                            is BlockItemUi.TipItemUi -> KTip(block, listEvents, imageLoader, Modifier.padding(top = Spacing.spaceS))
                            is BlockItemUi.ButtonUi -> (block.button as? BlockButtonUi.ActionButton)?.let { button ->
                                TiendaButton(
                                    button,
                                    { navigator.navigateUp(); listEvents(it) },
                                    Modifier.fillMaxWidth().padding(top = Spacing.spaceS),
                                )
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}
