/*
 * Builds a debug screen that reads app state from injected helpers and shows it as a scrolling
 * list of debug items. DebugScreen turns dark mode, the hashed user id from configuration, and the
 * app version joined with feature flags into Compose state. It then hands that state and an event
 * sink to DebugScreenContent. The sink is built by listEventHandler with a local handler that
 * reacts to ChangeDarkMode and CopyHashedUserId. DebugScreenContent lays the items out in a
 * LazyColumn under a back-button toolbar whose title follows the list's scroll position.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.R
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.api.util.RequestHelper
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.isTitleVisible
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.compose.koinInject

@Composable
fun DebugScreen(
    destinationsNavigator: DestinationsNavigator,
    darkModeHelper: DarkModeHelper = koinInject(),
    sharedPreferenceHelper: SharedPreferenceHelper = koinInject(),
    featureManager: FeatureManager = koinInject(),
    configurationRepository: ConfigurationRepository = koinInject(),
) {
    val clipboardManager = LocalClipboardManager.current
    // The handler is keyed on darkModeHelper and clipboardManager, so it is rebuilt only when one
    // of them changes. It acts only on the two event types named here: dark mode changes go to the
    // helper, and the hashed id is placed on the clipboard as plain text.
    val eventHandler: (UiEvent) -> Unit = remember(darkModeHelper, clipboardManager) {
        { event ->
            when (event) {
                is ChangeDarkMode -> darkModeHelper.setDarkMode(event.darkMode)
                is CopyHashedUserId -> clipboardManager.setText(AnnotatedString(event.hashedUserId))
            }
        }
    }
    // Items get this sink rather than eventHandler itself; eventHandler is passed in as its
    // onEvent.
    val eventSink = listEventHandler(destinationsNavigator, onEvent = eventHandler)
    // Starts as the bare app version so the row has text before featuresFlow emits. Each emission
    // then replaces it with the version, a space, and the features' string form.
    var appVersion: String by remember { mutableStateOf(sharedPreferenceHelper.appVersion) }

    // Keyed on featureManager, so collection restarts when a different manager is passed and is
    // cancelled when the screen leaves composition. The version is read again on every emission.
    LaunchedEffect(featureManager) {
        featureManager.featuresFlow
            .map { features -> "${sharedPreferenceHelper.appVersion} $features" }
            .collect {
                appVersion = it
            }
    }

    val selectedDarkMode by darkModeHelper.darkMode.collectAsState()
    // remember keeps one mapped flow across recompositions. Without it, each recomposition would
    // create a new flow and collectAsState would restart collecting. The initial null keeps the
    // hashed id row hidden until configuration supplies a value.
    val hashedUserId by remember {
        configurationRepository.stateFlow.map { it.hashedUserId }
    }.collectAsState(initial = null)

    SystemUiColors()

    // endpoint may be null here; DebugScreenContent turns it into an empty string for the backend
    // item.
    DebugScreenContent(
        darkMode = selectedDarkMode,
        endpoint = sharedPreferenceHelper.fullHostAddress,
        appVersion = appVersion,
        hashedUserId = hashedUserId,
        onEvent = eventSink,
        onBackPress = { destinationsNavigator.popBackStack() },
    )
}

@Composable
private fun DebugScreenContent(
    darkMode: DarkMode,
    endpoint: String?,
    appVersion: String,
    hashedUserId: String?,
    onEvent: (UiEvent) -> Unit,
    onBackPress: () -> Unit,
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    userApi: UserApi = koinInject(),
) {
    val listState = rememberLazyListState()
    // This single state drives both the toolbar title and its elevation, so the two change
    // together as the list scrolls.
    val isListAtTopState = listState.isTitleVisible()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = onBackPress,
                title = "Debug",
                titleVisible = isListAtTopState.value,
                backgroundColor = TiendaTheme.semanticColors.background.primary,
                // The toolbar only casts a shadow while its title is shown
                elevation = if (isListAtTopState.value) TiendaDimensions.defaultElevation else 0.dp,
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary
    ) { it ->
        LazyColumn(
            state = listState,
            contentPadding = it
        ) {
            item {
                Text(text = stringResource(id = R.string.debug_screen_title))
            }

            item {
                // Each item builder returns a function that is invoked with the current item scope
                // as its receiver.
                AppDataHeader(imageLoader)(this)
            }

            item {
                ChangeBackendItem(resourceHelper, endpoint.orEmpty(), imageLoader, onEvent)(this)
            }

            itemWithDivider {
                ChangeVersionItem(appVersion, imageLoader, onEvent)(this)
            }

            itemWithDivider {
                FeatureFlagItem(resourceHelper, imageLoader, onEvent)(this)
            }

            // The row is added only once a hashed id exists. Because hashedUserId is a parameter,
            // it smart-casts to non-null inside this block.
            if (hashedUserId != null) {
                itemWithDivider {
                    HashedUserIdItem(hashedUserId, imageLoader, onEvent)(this)
                }
            }

            item {
                DesignHeaderItem(resourceHelper, imageLoader)(this)
            }

            item {
                KolibriComponentsItem(imageLoader, onEvent)(this)
            }

            itemWithDivider {
                FeatureComponentsItem(imageLoader, onEvent)(this)
            }

            item {
                DarkModeSettingItem(darkMode, onEvent)(this)
            }

            item {
                DeveloperSettingsHeader(imageLoader)(this)
            }

            item {
                // Unlike the other items, this one gets userApi and the Android context directly
                // instead of going through onEvent.
                ClearInteractionSelect(userApi, resourceHelper, context)(this)
            }
        }
    }
}
