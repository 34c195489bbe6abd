/*
 * Shows a wizard screen whose content comes from a view model that Koin resolves with the given
 * id. The title, the load state and a list of item models are collected as Compose state and
 * passed to a toolbar list scaffold. There, each item is matched by its type to a composable, and
 * items of any other type draw nothing. User actions from the items go through one list event
 * handler into the view model's viewEvents. In the other direction, the view model's uiEvents can
 * send the screen back.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.bpSpacing16
import com.belretec.messenger.support.bpSpacing8
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.cell.compose.BulletPoint
import no.norsatix.tienda.core.ui.cell.compose.BulletPointItem
import no.norsatix.tienda.core.ui.cell.compose.ImageHeader
import no.norsatix.tienda.core.ui.cell.compose.InputChange
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.address.viewmodel.DoorstepWizardViewModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The id reaches the view model only as its Koin parameter. The other injected defaults can be
 * overridden by callers, for example in previews or tests.
 */
@Composable
fun DeliveryWizardScreen(
    id: String,
    destinationsNavigator: DestinationsNavigator,
    analytic: Int = R.string.analytics_screen_delivery_wizard,
    viewModel: DoorstepWizardViewModel = koinViewModel { parametersOf(id) },
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Every item callback below funnels through this handler, so the navigator and the view
    // model's viewEvents are the only routes out of the list. tryEmit is called from plain,
    // non-suspending lambdas.
    val listEvents = listEventHandler(
        destinationsNavigator,
        onEvent = { viewModel.viewEvents.tryEmit(it) },
    )

    // The starting value is null, so the effect below does nothing until the view model sends its
    // first event.
    val vmEvents by viewModel.uiEvents.collectAsState(null)
    // Leave the screen when the view model asks to pop back.
    LaunchedEffect(vmEvents) {
        // Only PopBack is acted on here; any other event from uiEvents is ignored by this screen.
        if (vmEvents is AppEvent.PopBack) {
            destinationsNavigator.popBackStack()
        }
    }

    // The title is empty until the flow's first value arrives.
    val title by viewModel.title.collectAsState("")
    // No starting value is given here, unlike its neighbours, so uiState must already hold a
    // current value when collected.
    val uiState by viewModel.uiState.collectAsState()
    // Starting from an empty list means the scaffold draws no rows before the first emission.
    val listItems by viewModel.listItems.collectAsState(emptyList())

    val scaffoldColor = TiendaTheme.semanticColors.background.primary
    val isLoading = uiState is UiModel.Loading
    // This is null unless the state is Failed. A Failed state with a null message falls back to
    // the retry accessibility string, so an error message is always shown on failure.
    val isFailed = (uiState as? UiModel.Failed<*>)?.let {
        it.message ?: resourceHelper.getString(R.string.accessibility_retry)
    }

    // The title is passed as a lambda, so the scaffold reads the current collected value each time
    // it uses it.
    ComposeToolbarListBase(
        { title },
        {
            // The item's index is ignored, and rows are chosen only by the item's runtime type.
            tiendaItems(listItems) { _, item ->
                when (item) {
                    is AlertItem -> {
                        KCallOut(
                            item = item,
                            resourceHelper = resourceHelper,
                            onEvent = { listEvents(it) },
                        )
                    }

                    is ImageHeader -> {
                        // Header and bullet rows get no event callback, so they cannot send
                        // anything to the view model.
                        ImageHeader(item = item)
                    }

                    is BulletPointItem -> {
                        BulletPoint(item = item)
                    }

                    is RadioGroup -> {
                        // Radio selections are wrapped in ItemClicked before reaching the handler.
                        // Call-outs, tips and buttons instead pass their own events through
                        // unchanged.
                        RadioGroup(
                            item = item,
                            modifier = Modifier
                                .padding(horizontal = bpSpacing16),
                            onClick = { listEvents(ItemClicked(it)) },
                        )
                    }

                    is ToggleGroup -> {
                        // Toggle clicks use the same ItemClicked wrapping and horizontal padding
                        // as the radio group.
                        ToggleGroup(
                            item = item,
                            modifier = Modifier
                                .padding(horizontal = bpSpacing16),
                            onClick = { listEvents(ItemClicked(it)) },
                        )
                    }

                    is BlockItemUi.TipItemUi -> KTip(
                        item = item,
                        onEvent = { listEvents(it) },
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .padding(
                                start = bpSpacing16,
                                top = bpSpacing8,
                                end = bpSpacing16,
                                bottom = bpSpacing8,
                            ),
                    )

                    is BlockItemUi.ButtonUi -> TiendaButton(
                        button = item.button,
                        onClick = { listEvents(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = bpSpacing16, top = bpSpacing8, end = bpSpacing16),
                    )

                    // The instructions step's field: each change goes to the wizard, which saves the text on next.
                    is TiendaInput -> KTextInput(item, Modifier.padding(horizontal = bpSpacing16)) { text, isFocused ->
                        listEvents(InputChange(item.id, text, isFocused))
                    }

                    else -> Unit
                }
            }
        },
        destinationsNavigator,
        resourceHelper,
        backgroundColor = scaffoldColor,
        errorMessage = isFailed,
        isLoading = isLoading,
    )
}
