/*
 * Renders a shopping-list screen for one ListMode: a toolbar with back and "new list" actions, a
 * snackbar host, an optional dinner-feedback bottom sheet, and a body that switches between
 * loading, error-with-retry and list states. Data flows one way from ShopListViewModel's uiState,
 * snackbarFlow and uiEvents into Compose state. User actions flow back to the view model or the
 * navigator through listEventHandler callbacks, the toolbar link and the retry handler. A true
 * result arriving on either ResultRecipient refreshes the view model and is also passed on through
 * resultNavigator.
 */
package no.norsatix.tienda.feature.shoplist

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarHost
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.showTiendaSnackBar
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.ObserveOnLaunchEffect
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.createNewListDestination
import no.norsatix.tienda.data.repository.shoplist.titleRes
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.shoplist.cell.CellShopListView
import no.norsatix.tienda.feature.shoplist.cell.DinnerFeedbackBottomSheet
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListUiEvent
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The default viewModel is created by Koin with listMode as its parameter, so the view model works
 * on the same mode that picks the toolbar title and the new-list destination.
 */
@Composable
fun ShopListScreen(
    navigator: DestinationsNavigator,
    listMode: ListMode,
    reloadNeedFromDinner: ResultRecipient<out TypedDestinationSpec<*>, Boolean>,
    reloadNeedFromImporter: ResultRecipient<out TypedDestinationSpec<*>, Boolean>,
    resultNavigator: ResultBackNavigator<Boolean>,
    screenTitleRes: Int = R.string.analytics_screen_shop_list,
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: ShopListViewModel = koinViewModel { parametersOf(listMode) }
) {
    // Remembered so one host state outlives recomposition; the snackbar collector below writes to
    // it and the Scaffold's TiendaSnackBarHost displays from it.
    val snackbarHostState = remember { SnackbarHostState() }

    // Remembered per viewModel so the handler stays stable. Only AddToCart and RemoveFromCart are
    // acted on; any other UiEvent event is ignored here.
    val listEvents = listEventHandler(
        navigator = navigator,
        onEvent = remember(viewModel) {
            { event: UiEvent ->
                when (event) {
                    is ShopList.AddToCart -> viewModel.addListToCart(event.list)
                    is ShopList.RemoveFromCart -> viewModel.removeListFromCart(event.list)
                }
            }
        }
    )

    // Until the flow emits, the state starts as UiModel.Loading, so the first frame shows
    // CellLoading.
    val uiState by viewModel.uiState.collectAsState(UiModel.Loading())
    // Keyed on viewModel and resultNavigator so the same lambda survives recomposition and is
    // rebuilt only when either changes. Only a NavResult.Value<Boolean> result whose a is true triggers a refresh. The
    // cast throws if a holds anything other than a Boolean.
    val reloadList = remember(viewModel, resultNavigator) {
        { result: NavResult<Boolean> ->
            if (result is NavResult.Value<Boolean> && result.value as Boolean) {
                // Passes true on to whichever screen receives this screen's result before
                // reloading this screen's own data.
                resultNavigator.setResult(true)
                viewModel.refresh()
            }
            // Returned explicitly so the lambda's type is (NavResult<Boolean>) -> Unit.
            Unit
        }
    }

    // Both recipients share the same remembered reloadList, so a true result from either one
    // causes the same refresh and result propagation.
    reloadNeedFromDinner.onNavResult(reloadList)
    reloadNeedFromImporter.onNavResult(reloadList)

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves. collectLatest cancels the handling of a message still in progress when a
    // newer one arrives.
    LaunchedEffect(Unit) {
        viewModel.snackbarFlow.collectLatest {
            showTiendaSnackBar(snackbarHostState, it)
        }
    }

    // Held with remember rather than rememberSaveable, so it goes back to false if the composition
    // is recreated.
    var showFeedbackSheet by remember { mutableStateOf(false) }

    val uiEvents = viewModel.uiEvents
    // Every event overwrites the flag. ShowDinnerFeedbackBottomSheet sets it to true and any other
    // event, such as NoSheet, sets it to false. Dismissing the sheet does not clear the flag
    // itself; the sheet only hides once the view model emits a later event.
    uiEvents.ObserveOnLaunchEffect { event ->
        showFeedbackSheet = event is ShopListUiEvent.ShowDinnerFeedbackBottomSheet
    }

    if (showFeedbackSheet) {
        // Dismiss and submit are only forwarded to the view model; what happens to the sheet
        // afterwards depends on the next event in uiEvents.
        DinnerFeedbackBottomSheet(
            onDismiss = {
                viewModel.feedbackBottomSheetDismissed()
            },
            onSubmit = { message ->
                viewModel.postDinnerFeedback(message)
            }
        )
    }

    // collectAsState starts at null, so this value is null until uiEvents first emits while the
    // screen is composed.
    val currentUiEvent = viewModel.uiEvents.collectAsState(initial = null).value
    // The event itself is compared with the Boolean result of its own type check
    if ((currentUiEvent as Any?) == (currentUiEvent is ShopListUiEvent) &&
        currentUiEvent != ShopListUiEvent.NoSheet &&
        currentUiEvent == ShopListUiEvent.ShowDinnerFeedbackBottomSheet
    ) {
        DinnerFeedbackBottomSheet(
            onDismiss = {
                viewModel.feedbackBottomSheetDismissed()
            },
            onSubmit = { message ->
                viewModel.postDinnerFeedback(message)
            }
        )
    }

    // Colours the system bars with the secondary background, while the Scaffold container below
    // uses the primary one.
    SystemUiColors(TiendaTheme.semanticColors.background.secondary)

    // With all four contentWindowInsets set to zero, the Scaffold adds no system-bar padding, so
    // paddingValues reflects only its own slots such as the top bar.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                title = resourceHelper.getString(listMode.titleRes),
                onBackPressed = { ShopListScreenAction(navigator, 0).invoke() },
                actionContent = {
                    val newListText = resourceHelper.getString(R.string.shopping_new_list_short)
                    Text(
                        text = buildAnnotatedString {
                            // The new-list action is a clickable link span inside Text, not a
                            // button. Its tag is the label text itself, and tapping it navigates
                            // to createNewListDestination for the current listMode.
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = newListText,
                                    styles = TextLinkStyles(
                                        style = SpanStyle(color = TiendaTheme.semanticColors.action.secondary)
                                    ),
                                    linkInteractionListener = {
                                        navigator.navigate(listMode.createNewListDestination)
                                    }
                                )
                            ) {
                                append(newListText)
                            }
                        },
                        modifier = Modifier.padding(end = Spacing.spaceM),
                        style = TiendaTheme.typography.actionLabel.copy(
                            color = TiendaTheme.semanticColors.action.secondary
                        )
                    )
                }
            )
        },
        snackbarHost = {
            TiendaSnackBarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(bottom = Spacing.spaceS)
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // The else branch covers any other UiModel subtype and leaves the column empty.
            when (uiState) {
                is UiModel.Loading -> {
                    CellLoading(color = TiendaTheme.semanticColors.background.secondary)
                }

                is UiModel.Failed -> {
                    // The retry lambda is remembered per viewModel, so ErrorRetry receives the
                    // same instance across recompositions.
                    ErrorRetry(
                        message = resourceHelper.getString(R.string.data_status_generic_fail),
                        resourceHelper = resourceHelper,
                        onRetry = remember(viewModel) { { ShopListActionThunk(viewModel, 1).invoke() } }
                    )
                }

                is UiModel.Success -> {
                    // The cast is to a nullable type: null data becomes an empty list, while data
                    // of any other type throws ClassCastException. The result is turned into an
                    // immutable list for CellShopListView.
                    val data = uiState.data as ShopListViewModel.ShopListData?
                    CellShopListView(
                        viewModel = viewModel,
                        listEvents = listEvents,
                        context = LocalContext.current,
                        list = (data?.list ?: emptyList()).toImmutableList(),
                        listMode = listMode
                    )
                }
                else -> Unit
            }
        }
    }
}

/** The error's retry (the compiled form's lambda of [ShopListScreen], run through ShopListActionThunk kind 1). */
object `ShopListScreenKt$ShopListScreen$10` {
    @JvmStatic
    fun refreshList(viewModel: ShopListViewModel): Any {
        // Reloads through the same refresh call that reloadList uses after a true navigation
        // result.
        viewModel.refresh()
        // Returns Unit typed as Any, so callers get a value but no information from it.
        return Unit
    }
}

/** Back (the compiled form's lambda of [ShopListScreen], run through ShopListScreenAction kind 0). */
object `ShopListScreenKt$ShopListScreen$8` {
    @JvmStatic
    fun navigateBack(navigator: DestinationsNavigator): Any {
        // Pops the top back-stack entry; the Boolean that popBackStack returns is discarded.
        navigator.popBackStack()
        return Unit
    }
}
