/*
 * Creates a product list, or edits the name and notes of an existing one and deletes it. The two
 * fields live in saveable Compose state: the name starts from the view model's initial title, and
 * the notes start empty and are filled when the view model's loaded notes arrive. The view model's
 * state drives both the form and the navigation. Saving shows the button's spinner and Failed
 * shows a message under the fields, while Saved or Deleted set the result to true and leave the
 * screen inside a LaunchedEffect. Back, field edits, save and delete end in the private functions
 * near the end, and the objects after those functions call them and return Unit typed as Any.
 */
package no.norsatix.tienda.feature.shoplist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopModifyViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopModifyViewModel.ModifyState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Creates a product list ([param] without a list id) or edits the name and notes of the list
 * [param] names, and deletes it. Saving hands true back to the opener; a new list is opened once
 * it is made, and a deleted list's own screen is closed with this one.
 */
@Composable
fun ShopListModifyScreen(
    param: ShopListParam,
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    analyticsScreen: Int = R.string.analytics_screen_shop_list_edit,
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: ShopModifyViewModel = koinViewModel(parameters = { parametersOf(param) }),
) {
    val state by viewModel.state.collectAsState()
    // This value is nullable, and the effect below ignores null.
    val loadedDescription by viewModel.description.collectAsState()
    // The name is seeded from initialTitle only the first time. rememberSaveable then keeps what
    // was typed across configuration changes and recreation.
    val title = rememberSaveable { mutableStateOf(viewModel.initialTitle) }
    // The notes start empty so that the effect below can tell whether the user has typed anything.
    val description = rememberSaveable { mutableStateOf("") }
    // Kept for the delete question, which is shown on this context.
    val context = LocalContext.current

    // The notes of an edited list arrive after the screen opens; they fill the field only while
    // it is still empty, so nothing typed is overwritten.
    LaunchedEffect(loadedDescription) {
        // If nothing has been typed, loaded notes such as "buy milk" fill the field. If "eggs" was
        // typed first, the loaded notes are dropped.
        loadedDescription?.let { if (description.value.isEmpty()) description.value = it }
    }

    // Keyed on state, so each new state value runs this once. A recomposition with the same state
    // does not navigate again.
    LaunchedEffect(state) {
        when (val current = state) {
            is ModifyState.Saved -> {
                // The result is set before popping, so it is already in place for the opener.
                resultNavigator.setResult(true)
                navigator.popBackStack()
                // A new list has no detail screen yet, so after this screen closes, the detail
                // screen opens with the id and title carried by Saved.
                if (viewModel.isNewList) {
                    navigator.navigate(
                        ShopListDetailDestination(ShopListParam(listId = current.listId, listTitle = current.title)),
                        null,
                        null,
                    )
                }
            }

            ModifyState.Deleted -> {
                resultNavigator.setResult(true)
                // The deleted list's detail screen goes too, when it is the one below.
                if (!navigator.popBackStack(ShopListDetailDestination, true, false)) {
                    // popBackStack to the detail destination, inclusive and without saving state,
                    // returns false when no such destination is on the stack. In that case only
                    // this screen is closed.
                    navigator.popBackStack()
                }
            }

            else -> Unit
        }
    }

    SystemUiColors(TiendaTheme.semanticColors.background.primary)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // Back builds a ShopListScreenAction with the navigator and kind 1 and invokes it. No
        // result is set on this path.
        TiendaToolBarWithBackButton(
            onBackPressed = { ShopListScreenAction(navigator, 1).invoke() },
            title = resourceHelper.getString(
                if (viewModel.isNewList) R.string.shopping_new_list else R.string.shopping_edit,
            ),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        )
        Column(modifier = Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM)) {
            // The name field shows title.value, and each change goes through a
            // ShopListSearchToggle built with the title state and kind 0.
            KTextInput(
                input = TiendaInput(
                    id = "title",
                    value = title.value,
                    label = resourceHelper.getString(R.string.shopping_list_title),
                ),
                modifier = Modifier.fillMaxWidth(),
                onValueChange = { text, focused -> ShopListSearchToggle(title, 0).invoke(text, focused) },
            )
            Spacer(modifier = Modifier.height(Spacing.spaceM))
            // The notes field is the big input, and each change goes through a
            // ShopListSearchToggle built with the description state and kind 1.
            KTextInput(
                input = TiendaInput(
                    id = "description",
                    value = description.value,
                    label = resourceHelper.getString(R.string.dinners_details_notes_tab_label),
                    inputType = TiendaInputType.Default(isBigInput = true),
                ),
                modifier = Modifier.fillMaxWidth(),
                onValueChange = { text, focused -> ShopListSearchToggle(description, 1).invoke(text, focused) },
            )
            (state as? ModifyState.Failed)?.let { failed ->
                Spacer(modifier = Modifier.height(Spacing.spaceS))
                // A Failed state's message shows under the notes in the critical text colour.
                Text(
                    text = failed.message,
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.critical,
                )
            }
            Spacer(modifier = Modifier.height(Spacing.spaceL))
            // Whether the button is enabled follows canSave on the current name and is checked
            // again on each recomposition as the name changes. The button shows its loading state
            // while the state is Saving.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.common_cta_save),
                onClick = { ShopListDetailAction(viewModel, title, description, 1).invoke() },
                modifier = Modifier.fillMaxWidth(),
                enabled = viewModel.canSave(title.value),
                isLoading = state == ModifyState.Saving,
            )
            // Only an existing list can be deleted, so a new list gets no delete button.
            if (!viewModel.isNewList) {
                Spacer(modifier = Modifier.height(Spacing.spaceS))
                // Delete asks the question first. Only its confirmation builds a
                // ShopListActionThunk with the view model and kind 2 and invokes it.
                TiendaSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = resourceHelper.getString(R.string.shopping_delete),
                    onClick = { context.showShopListDeleteQuestion { ShopListActionThunk(viewModel, 2).invoke() } },
                )
            }
        }
    }
}

/**
 * Closes only this screen, with no result set.
 */
private fun onBack(navigator: DestinationsNavigator) {
    navigator.popBackStack()
}

/** Each edit replaces the field's text; a change of focus alone leaves it as it is. */
@Suppress("UNUSED_PARAMETER")
private fun onFieldChange(field: MutableState<String>, text: String, focused: Boolean) {
    // Focus is ignored, so every call sets the field to the given text.
    field.value = text
}

private fun onSave(
    viewModel: ShopModifyViewModel,
    title: MutableState<String>,
    description: MutableState<String>,
) {
    // Tells the view model the failure was shown, and only then saves the name and notes as they
    // stand at the moment of the click.
    viewModel.failureShown()
    viewModel.save(title.value, description.value)
}

private fun onDelete(viewModel: ShopModifyViewModel) {
    viewModel.delete()
}

/** The delete question's yes (the compiled form's lambda of ShopListModifyScreen, run through ShopListActionThunk kind 2). */
object `ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$4` {
    /**
     * Runs onDelete for the given view model and returns Unit typed as Any.
     */
    @JvmStatic
    fun onClick(viewModel: ShopModifyViewModel): Any {
        onDelete(viewModel)
        return Unit
    }
}

/** Back (the compiled form's lambda of ShopListModifyScreen, run through ShopListScreenAction). */
object `ShoplistModifyScreenKt$ShopListModifyScreen$3` {
    /**
     * Runs onBack with the given navigator and returns Unit typed as Any.
     */
    @JvmStatic
    fun onAction(navigator: DestinationsNavigator): Any {
        onBack(navigator)
        return Unit
    }
}

/** The name and notes fields' changes (the compiled form's lambdas of ShopListModifyScreen, run through ShopListSearchToggle kinds 0 and 1). */
object `ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$1` {
    /**
     * Copies the new text into the given field state through onFieldChange. The focus flag has no
     * effect.
     */
    @JvmStatic
    fun onValueChange(field: MutableState<String>, text: String, focused: Boolean): Any {
        onFieldChange(field, text, focused)
        return Unit
    }
}

/**
 * Works like the object above: the given field state takes the new text, whatever the focus.
 */
object `ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$2` {
    @JvmStatic
    fun onValueChange(field: MutableState<String>, text: String, focused: Boolean): Any {
        onFieldChange(field, text, focused)
        return Unit
    }
}

/** Save (the compiled form's lambda of ShopListModifyScreen, run through ShopListDetailAction's other kind). */
object `ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$3` {
    /**
     * Runs onSave with the view model and both field states, so the saved values are those the
     * states hold when this runs.
     */
    @JvmStatic
    fun onAction(viewModel: ShopModifyViewModel, title: MutableState<String>, description: MutableState<String>): Any {
        onSave(viewModel, title, description)
        return Unit
    }
}
