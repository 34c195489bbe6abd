/*
 * Lists the languages to pick from, with a view model that Koin builds with the isOnboarding flag.
 * The screen keeps only the LanguagePickerToggleGroupItem entries of uiState and draws each one as
 * a CellLanguagePicker, whose picks go back to the view model as LanguagePicked events. A
 * LaunchedEffect runs LanguagePickerSupplier with id 1 once on entry. Two objects with static
 * methods either navigate up or track the screen view, and each returns Unit typed as Any.
 */
package no.norsatix.tienda.feature.configuration

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.configuration.cell.CellLanguagePicker
import no.norsatix.tienda.feature.configuration.model.LanguagePickerToggleGroupItem
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/** The languages of the shop's country, the current one ticked; ticking another switches the app to it. */
@Composable
fun LanguagePickerScreen(
    navigator: DestinationsNavigator,
    isOnboarding: Boolean = false,
    viewModel: LanguagePickerViewModel = koinViewModel { parametersOf(isOnboarding) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    // When no data is present, orEmpty turns it into an empty list, so nothing is drawn.
    val uiState by viewModel.uiState.collectAsState()
    // With Unit as its key, the effect runs once while the screen stays in composition and is not
    // rerun on recomposition.
    LaunchedEffect(Unit) { LanguagePickerSupplier(viewModel, 1).invoke() }
    ComposeToolbarListBase(
        title = { viewModel.title },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        content = {
            items(uiState.data.orEmpty().filterIsInstance<LanguagePickerToggleGroupItem>()) { group ->
                CellLanguagePicker(group) { viewModel.onEvent(LanguagePicked(it)) }
            }
        },
    )
}

/** Back, as LanguagePickerSupplier (id 0) hands it on. */
object `LanguagePickerScreenKt$LanguagePickerScreen$3` {
    @JvmStatic
    fun providePickerViewModel(navigator: DestinationsNavigator): Any {
        // Pops the current destination off the back stack, leaving the picker.
        navigator.navigateUp()
        return Unit
    }
}

/** The screen view, tracked once shown, as LanguagePickerSupplier (other ids) hands it on. */
object `LanguagePickerScreenKt$LanguagePickerScreen$4` {
    @JvmStatic
    fun trackPickerScreenView(viewModel: LanguagePickerViewModel): Any {
        // Delegates to the view model, which forwards to the use case.
        viewModel.trackScreenView()
        return Unit
    }
}
