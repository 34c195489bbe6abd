/*
 * Shows a screen where the user types or picks a dinner name and then continues to the dinner
 * builder. DinnerNameScreen collects the view model's state, routes UI events through
 * listEventHandler, and passes the state's data to DinnerNameContent. DinnerNameContent holds the
 * typed text itself and reports each change as NameChanged. Confirming builds a DinnerBuilderParam
 * in Create mode with the view model's sessionUuid, pops this screen, and opens the builder. The
 * two objects at the end hold static forms of the close, submit and return-to-lists actions.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import com.ramcosta.composedestinations.generated.destinations.DinnerBuilderDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import kotlinx.collections.immutable.persistentListOf
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.recipe.dinner.DinnerNameEvent
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.recipe.dinner.DinnerNameViewModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerNameModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * A null model shows no suggestion chips and no convert button; only the typed text is held here,
 * everything else comes from the caller.
 */
@Composable
private fun DinnerNameContent(
    model: DinnerNameModel?,
    navigator: DestinationsNavigator,
    helper: ResourceHelper,
    onConfirmation: (String) -> Unit,
    onEvent: (DinnerNameEvent) -> Unit,
) {
    // rememberSaveable keeps the typed name across recreation; the MutableState itself is kept so
    // the confirm action can read the value at click time.
    val inputState = rememberSaveable { mutableStateOf("") }
    var input by inputState

    // imePadding lifts the content above the keyboard so the bottom buttons stay reachable while
    // typing.
    Scaffold(
        modifier = Modifier.fillMaxWidth().imePadding(),
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { DinnerUiActionLambda(onEvent, 2).invoke() },
                title = helper.getString(R.string.dinner_builder_alert_title),
                iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
                horizontalPadding = Spacing.spacingXSmall,
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = padding.calculateTopPadding(),
                    bottom = padding.calculateBottomPadding(),
                    start = padding.calculateStartPadding(LayoutDirection.Ltr) + Spacing.spacingMedium,
                    end = padding.calculateEndPadding(LayoutDirection.Ltr) + Spacing.spacingMedium,
                )
                .verticalScroll(state = rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // With SpaceBetween on the outer column, this input group sits at the top and the
            // button group is pushed to the bottom when there is spare height.
            Column {
                KTextInput(
                    TiendaInput(
                        id = "DinnerNameDestination",
                        value = input,
                        hint = helper.getString(R.string.dinner_builder_alert_placeholder),
                    ),
                    Modifier,
                ) { text, _ ->
                    input = text
                    // The local text is set first so the field echoes the keystroke, and the same
                    // text then goes to the view model.
                    onEvent(DinnerNameEvent.NameChanged(text))
                }

                Spacer(Modifier.height(Spacing.spacingLarge))

                // The label keeps its space but is hidden while there are no suggestions
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(
                            if (!model?.nameSuggestions.isNullOrEmpty()) 1f else 0f,
                        ),
                    text = helper.getString(R.string.dinners_create_dinner_dinner_examples_label),
                    textAlign = TextAlign.Center,
                    style = TiendaTheme.typography.label.copy(fontWeight = FontWeight.SemiBold),
                )

                Spacer(Modifier.height(Spacing.spacingMedium))

                // Tapping a chip replaces the whole input, for example "Taco" over "Pas", and
                // sends the same NameChanged event that typing does.
                DinnerNameChips(model?.nameSuggestions ?: persistentListOf()) {
                    input = it
                    onEvent(DinnerNameEvent.NameChanged(it))
                }
            }

            Column {
                // Enabled only when the input has a non-whitespace character, so "   " keeps the
                // button disabled.
                TiendaPrimaryButton(
                    helper.getString(R.string.dinners_create_dinner_suggest_products_cta),
                    onClick = { DinnerNameActionLambda(onConfirmation, inputState, 1).invoke() },
                    iconTrailing = se.mathem.mathem.R.drawable.ic_arrow_forward_rounded_filled,
                    enabled = input.isNotBlank(),
                )

                Spacer(Modifier.height(Spacing.spacingMedium))

                // Both the secondary button and its spacer are inside the check, so no extra gap
                // is left when the model is missing or showConvertButton is false.
                if (model != null && model.showConvertButton) {
                    TiendaSecondaryButton(
                        text = helper.getString(R.string.dinners_create_dinner_import_from_lists_page_heading),
                        onClick = { DinnerUiActionLambda(navigator, 4).invoke() },
                    )
                    Spacer(Modifier.height(Spacing.spacingMedium))
                }
            }
        }
    }
}

/**
 * The helper and view model default to Koin lookups, so callers normally pass only the navigator.
 */
@Composable
fun DinnerNameScreen(
    navigator: DestinationsNavigator,
    dismissible: Boolean = true,
    helper: ResourceHelper = koinInject(),
    model: DinnerNameViewModel = koinViewModel(),
) {
    // Recomposes on each new state; uiState.data can be null before data is available, which
    // DinnerNameContent accepts.
    val uiState by model.uiState.collectAsState()

    val viewEvents = model.viewEvents
    // Keyed on viewEvents so the lambda is rebuilt only if the flow changes; tryEmit does not
    // suspend, so it can be called from click callbacks.
    val listEvents: (UiEvent) -> Unit = remember(viewEvents) { { viewEvents.tryEmit(it) } }
    val onEvent = listEventHandler(navigator, onEvent = listEvents)

    SystemUiColors(TiendaTheme.semanticColors.background.primary)

    // System back takes the same path as the toolbar close, sending CloseClicked through the
    // shared handler.
    BackHandler {
        onEvent(DinnerNameEvent.CloseClicked)
    }

    val uiData = uiState.data

    // In onConfirmation, popBackStack runs before navigate so this name screen is removed and Back
    // from the builder does not return to it.
    DinnerNameContent(
        model = uiData,
        navigator = navigator,
        helper = helper,
        onConfirmation = { passedName ->
            val params = DinnerBuilderParam(
                dinnerMode = DinnerMode.Create(dinnerName = passedName),
                sessionUuid = model.sessionUuid,
            )
            navigator.popBackStack()
            navigator.navigate(
                DinnerBuilderDestination(params, R.string.analytics_screen_recipe_dinner_builder, true),
            )
        },
        onEvent = onEvent,
    )
}

/** The toolbar's close (the compiled form's lambda of DinnerNameContent, run through DinnerUiActionLambda). */
object `DinnerNameScreenKt$DinnerNameContent$1` {
    /**
     * Sends CloseClicked and returns Unit typed as Any.
     */
    @JvmStatic
    fun onCloseClicked(onEvent: (DinnerNameEvent) -> Unit): Any {
        onEvent(DinnerNameEvent.CloseClicked)
        return Unit
    }
}

/** Continue and import from lists (the compiled form's lambdas of DinnerNameContent). */
object `DinnerNameScreenKt$DinnerNameContent$2` {
    @JvmStatic
    fun submitInput(input: MutableState<String>, onConfirmation: (String) -> Unit): Any {
        // Reads input.value when called, so it passes the latest text rather than the text from
        // the last composition.
        onConfirmation(input.value)
        return Unit
    }

    @JvmStatic
    fun returnToListsPage(navigator: DestinationsNavigator): Any {
        // Removes the current screen first, then opens the shopping lists in DINNER mode, so the
        // lists page replaces this screen on the back stack.
        navigator.popBackStack()
        navigator.navigate(ShoppingListsDestination(ListMode.DINNER))
        return Unit
    }
}
