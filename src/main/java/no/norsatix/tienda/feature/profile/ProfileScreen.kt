/*
 * Renders the profile screen from a view model's UI state: a loader, an error with retry, a
 * restart of the app after logout, or a scrollable list of profile blocks under a toolbar. The
 * screen collects the view model's state, picks one of these branches, and for the list case draws
 * each block by its type. Navigation from cells and the debug button goes through one shared list
 * event handler. A local flag, set by the logout cell, shows a confirmation dialog whose accept
 * path calls the view model's logout.
 */
package no.norsatix.tienda.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialog
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialogModel
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.isTitleVisible
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.RestartApp
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.CellLogout
import no.norsatix.tienda.core.ui.block.compose.CellVersion
import no.norsatix.tienda.core.ui.block.compose.HeaderBlock
import no.norsatix.tienda.core.ui.block.compose.InfoActionBlock
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.cell.compose.CellOrganicId
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.profile.model.ProfileDisplayModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Entry composable; the view model, resource helper and image loader default to Koin injection, so
 * callers normally pass only the navigator and the web view result recipient.
 */
@Composable
fun ProfileScreen(
    destinationsNavigator: DestinationsNavigator,
    reloadNeedFromWebView: ResultRecipient<WebViewDestination, Boolean>,
    analyticsScreen: Int = R.string.analytics_screen_profile,
    model: ProfileViewModel = koinViewModel(),
    helper: ResourceHelper = koinInject(),
    loader: ImageLoader = koinInject()
) {
    SystemUiColors()
    // Any result coming back from the web view destination triggers a forced reload; the Boolean
    // value itself is ignored, so both true and false reload.
    reloadNeedFromWebView.onNavResult { _ -> model.retry(true) }
    // Collected as Compose state, so each new value the view model emits recomposes the screen and
    // re-runs the branch selection below.
    val uiState by model.uiState.collectAsState()
    val listState = rememberLazyListState()
    // Derived from the list scroll state, so it changes as the user scrolls; it drives both the
    // toolbar title and the toolbar elevation further down.
    val titleVisible = listState.isTitleVisible()
    // Kept with remember, so it survives recomposition but not recreation of the composition; it
    // starts hidden and only the logout cell sets it to true.
    var showLogOutDialog by remember { mutableStateOf(false) }
    // One handler shared by every cell, the debug button and the buttons, so all list navigation
    // follows the same path through the navigator.
    val listEvents = listEventHandler(destinationsNavigator) { }
    // Only Loading, Failed and Success draw anything; any other state falls to the else branch and
    // renders nothing, though the logout dialog below can still appear.
    when (uiState) {
        is UiModel.Loading -> CellLoading(
            modifier = Modifier.background(
                color = TiendaTheme.semanticColors.background.primary
            )
        )

        is UiModel.Failed -> {
            // A null failure message falls back to the generic profile error string; retry forces
            // a reload just like the web view result does.
            ErrorRetry(
                resourceHelper = helper,
                message = (uiState as UiModel.Failed<ProfileDisplayModel>).message
                    ?: helper.getString(R.string.profile_failed),
                onRetry = { model.retry(true) }
            )
        }

        is UiModel.Success ->
            when (val profileDisplayModel = uiState.data) {
                is ProfileDisplayModel.Logout -> {
                    (uiState.data as ProfileDisplayModel.Logout).let {
                        // The restart flag from the logout model is passed through unchanged, so
                        // whether a full app start happens is decided by the view model's data.
                        it.restartAction.RestartApp(
                            it.isAppStartRequired
                        )
                    }
                }

                is ProfileDisplayModel.Ui -> {
                    // Read once so the divider check below indexes exactly the same list that is
                    // being iterated.
                    val listItems = profileDisplayModel.ui.listItems
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = TiendaTheme.semanticColors.background.primary
                            )
                    ) {
                        // The toolbar shows the same title as the first list item, and the title
                        // is shown only when titleVisible is true. For example, with titleVisible
                        // false the elevation is 0.dp, and with it true the elevation is the
                        // default elevation.
                        TiendaToolBarWithBackButton(
                            onBackPressed = { destinationsNavigator.popBackStack() },
                            title = (uiState.data as ProfileDisplayModel.Ui).ui.title,
                            titleVisible = titleVisible.value,
                            backgroundColor = TiendaTheme.semanticColors.background.primary,
                            iconRes = if (model.showCloseButton) {
                                // This icon is used only when the view model asks for a close
                                // button.
                                se.mathem.mathem.R.drawable.ic_arrow_back_rounded_outline
                            } else {
                                null
                            },
                            elevation = if (titleVisible.value) TiendaDimensions.defaultElevation else 0.dp
                        ) {
                            // The debug button is drawn only when the display model enables the
                            // debug menu, and it navigates through the shared handler to the debug
                            // destination.
                            if (profileDisplayModel.hasDebugMenu) {
                                KButton(
                                    onClick = {
                                        listEvents(
                                            Navigation.Direction(
                                                direction = Navigation.Destination.Debug
                                            )
                                        )
                                    },
                                    modifier = Modifier.padding(horizontal = TiendaDimensions.Spacings.M),
                                    text = "Debug",
                                    size = KButtonSize.SMALL,
                                    type = KButtonType.TERTIARY,
                                    colorScheme = TiendaTheme.semanticColors.text.primary
                                )
                            }
                        }
                        // Bound to listState, which is the same state that isTitleVisible reads,
                        // so scrolling this list is what toggles the toolbar title.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            state = listState,
                            contentPadding = PaddingValues(top = TiendaDimensions.Spacings.M)
                        ) {
                            // The title row is added outside listItems, so the index passed by
                            // tiendaItems is used only to look up listItems and never counts this
                            // row.
                            item {
                                Text(
                                    text = (uiState.data as ProfileDisplayModel.Ui).ui.title,
                                    modifier = Modifier.padding(TiendaDimensions.Spacings.M),
                                    style = TiendaTheme.typography.title
                                )
                            }
                            // Each item is drawn by its type, and any type not matched here
                            // renders nothing. The divider check runs after every item. For
                            // [Linked, Linked, Header], index 0 gets a divider because the next
                            // item is linked, and index 1 gets none because the next is a header.
                            // At the last index, getOrNull(index + 1) returns null, so no divider
                            // is drawn and no exception is thrown.
                            tiendaItems(listItems) { index, item ->
                                when (item) {
                                    is BlockItemUi.OrganicIdItemUi -> CellOrganicId(item)

                                    is BlockItemUi.LogOutUi -> CellLogout(item) { showLogOutDialog = true }

                                    is BlockItemUi.VersionUi -> CellVersion(item)

                                    is LinkedListItemUi -> CellLinkedItem(item, loader) { listEvents(it) }

                                    is BlockItemUi.ButtonUi -> TiendaButton(
                                        item.button,
                                        { listEvents(it) },
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = TiendaDimensions.Spacings.M)
                                    )

                                    is BlockItemUi.ListHeaderUi -> ListHeader(
                                        item,
                                        textAlign = TextAlign.Start,
                                        textStyle = TiendaTheme.typography.subtitle
                                    )

                                    is BlockItemUi.InfoActionItemUi -> InfoActionBlock(
                                        item,
                                        { listEvents(it) },
                                        Modifier.padding(bottom = TiendaDimensions.Spacings.M)
                                    )

                                    is BlockItemUi.HeaderBlockItemUi -> HeaderBlock(
                                        item,
                                        { listEvents(it) },
                                        Modifier
                                            .underCondition(item.isTextOnly) {
                                                // The two conditions are complementary, so exactly
                                                // one bottom padding applies: text-only headers get
                                                // the small spacing.
                                                padding(bottom = TiendaDimensions.Spacings.S)
                                            }
                                            .underCondition(!item.isTextOnly) {
                                                // Headers that are not text-only get the medium
                                                // spacing instead.
                                                padding(bottom = TiendaDimensions.Spacings.M)
                                            }
                                    )

                                    else -> {}
                                }
                                // Divider only between two consecutive linked items
                                if (listItems.getOrNull(index) is LinkedListItemUi &&
                                    listItems.getOrNull(index + 1) is LinkedListItemUi
                                ) {
                                    // The start padding indents the divider to the item content,
                                    // and the background keeps the indent area the same colour as
                                    // the screen.
                                    KDivider(
                                        Modifier
                                            .background(color = TiendaTheme.semanticColors.background.primary)
                                            .padding(start = TiendaDimensions.Spacings.M)
                                    )
                                }
                            }
                        }
                    }
                }

                // A Success state with null data draws nothing.
                null -> {}
            }

        else -> {}
    }
    // The dialog sits outside the state branches, so it is drawn after whatever content the
    // current state produced, for as long as the flag is set.
    if (showLogOutDialog) {
        // AcceptLogout and DismissLogout are handed to the dialog as event values and come back
        // through onEvent, where they are matched by equality.
        TiendaAlertDialog(
            model = TiendaAlertDialogModel(
                title = helper.getString(R.string.log_out_title),
                positiveAction = helper.getString(R.string.profile_logout_button),
                negativeAction = helper.getString(R.string.common_cancel),
                onPositiveButtonClicked = AcceptLogout,
                onDismiss = DismissLogout
            ),
            resourceHelper = helper,
            onEvent = { event ->
                when {
                    // The flag is cleared before logout is called, so the dialog disappears on the
                    // next recomposition whatever state the logout then produces.
                    event == AcceptLogout -> {
                        showLogOutDialog = false
                        model.logout()
                    }

                    // Dismissing only hides the dialog; the view model is not called and the
                    // screen state is unchanged.
                    event == DismissLogout -> {
                        showLogOutDialog = false
                    }
                }
            }
        )
    }
}
