/*
 * Shows every feature flag as an editable row and passes each edit straight back. The screen
 * collects the view model's state and hands it to FeatureFlagSettingContent, which draws one
 * FeatureFlag composable per flag. A row copies its flag with the new text, and the screen wraps
 * that copy in FeatureFlagChanged for FeatureFlagSettingViewModel.onEvent, which writes the key
 * and value to the feature manager. The rows keep no state of their own, so they show whatever the
 * next state from the view model carries.
 */
package no.norsatix.tienda.feature.featureflag

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.featureflag.model.FeatureFlag
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/** The feature flags of the app, each with its value; a changed value is stored at once. */
@Composable
fun FeatureFlagSettingScreen(
    navigator: DestinationsNavigator,
    viewModel: FeatureFlagSettingViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Delegated with by, so each new state recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    Scaffold(
        topBar = { TiendaToolBarWithBackButton(onBackPressed = { navigator.navigateUp() }, title = resourceHelper.getString(R.string.profile_feature_flag)) },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        FeatureFlagSettingContent(uiState, { viewModel.onEvent(FeatureFlagChanged(it)) }, Modifier.padding(padding))
    }
}

@Composable
fun FeatureFlagSettingContent(uiModel: UiModel<List<FeatureFlag>>, onChange: (FeatureFlag) -> Unit, modifier: Modifier = Modifier) {
    LazyColumn(modifier.fillMaxSize()) { FeatureFlagSettingAction(uiModel, onChange).invoke(this) }
}

/** One flag: a switch for a yes/no flag, a text field for any other. */
@Composable
fun FeatureFlag(flag: FeatureFlag, onChange: (FeatureFlag) -> Unit) {
    // Built from this row's flag and onChange, so every new value stays paired with this flag.
    // Both the switch and the text field send their values through it.
    val onValueChange = FeatureFlagSettingAction(flag, onChange)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (flag.isBoolean) {
            Text(flag.key, Modifier.weight(1f), style = TiendaTheme.typography.body)
            // toBoolean is true only for "true" in any letter case, so any other text shows the
            // switch as off. A toggle sends "true" or "false" as text.
            Switch(checked = flag.value.toBoolean(), onCheckedChange = { onValueChange(it.toString()) })
        } else {
            // Each keystroke sends the whole field text as the new value, so the stored value
            // follows the field one character at a time.
            OutlinedTextField(value = flag.value, onValueChange = onValueChange::invoke, label = { Text(flag.key) }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** A flag's new value, as FeatureFlagSettingAction (a flag's) hands it on. */
object `FeatureFlagSettingScreenKt$FeatureFlag$1` {
    @JvmStatic
    fun onValueChange(onChange: Function1<FeatureFlag, Unit>, flag: FeatureFlag, value: String): Any {
        // copy keeps key and isBoolean and replaces only value. For example, FeatureFlag("x",
        // "false", true) given "true" becomes FeatureFlag("x", "true", true).
        onChange(flag.copy(value = value))
        return Unit
    }
}

/** The list's rows, one per flag, as FeatureFlagSettingAction (the list's) hands it on. */
object `FeatureFlagSettingScreenKt$FeatureFlagSettingContent$2` {
    @JvmStatic
    fun content(uiModel: UiModel<List<FeatureFlag>>, onChange: Function1<FeatureFlag, Unit>, scope: LazyListScope): Any {
        // A model without data gives an empty list. Rows are keyed by the flag's key, which
        // Compose requires to be unique within the list.
        scope.items(uiModel.data.orEmpty(), key = { it.key }) { FeatureFlag(it, onChange) }
        return Unit
    }
}
