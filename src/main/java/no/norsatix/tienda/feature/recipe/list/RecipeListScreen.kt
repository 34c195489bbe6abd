/*
 * Collects the view model's UiModel state and draws it inside a Scaffold whose top bar has a back
 * button. The state shows as a loader, an error with retry, an empty message, or a lazy column of
 * recipe tiles and a load-more row. Koin builds the view model with args as its parameter. Row
 * events reach the view model's viewEvents through a handler from listEventHandler. Back and retry
 * each invoke a RecipeListActionLambda built from the navigator or the view model.
 */
package no.norsatix.tienda.feature.recipe.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.recipe.cell.RecipeTile
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * A list of recipes ([RecipeList.type]) titled by [RecipeList.title] or its [RecipeList.titleRes]: its tiles a page
 * at a time (the load-more row at the end asks for the next page), the list's empty text, or the failure with a
 * retry. Back and retry go through [RecipeListActionLambda].
 */
@Composable
fun RecipeListScreen(
    args: RecipeList,
    navigator: DestinationsNavigator,
    analyticsScreenName: Int = R.string.analytics_screen_recipe_list,
    viewModel: RecipeListViewModel = koinViewModel { parametersOf(args) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    // collectAsState recomposes on each new state; the screen holds no other state of its own.
    val uiState by viewModel.uiState.collectAsState()
    // Events are offered with tryEmit, which does not suspend, so it can run straight from click
    // handlers. The handler is built from the navigator and this emitter.
    val onEvent = listEventHandler(navigator) { viewModel.viewEvents.tryEmit(it) }
    // An explicit title wins over titleRes, and with neither the bar shows an empty string. For
    // example, a null title with titleRes set shows that resource's text.
    val title = args.title ?: args.titleRes?.let { resourceHelper.getString(it) }.orEmpty()
    Scaffold(
        topBar = { TiendaToolBarWithBackButton({ RecipeListActionLambda(navigator, 0).invoke() }, title = title) },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The state is read once into a local so the smart casts below hold. Failed shows its
            // own message, or the listings-failed string when that is null. States other than
            // these four draw nothing.
            when (val state = uiState) {
                is UiModel.Loading -> CellLoading()
                is UiModel.Failed -> ErrorRetry(
                    state.message ?: resourceHelper.getString(R.string.recipe_listings_failed),
                    resourceHelper,
                    Modifier.fillMaxSize(),
                    onRetry = { RecipeListActionLambda(viewModel, 1).invoke() },
                )
                is UiModel.Empty -> RecipeListEmpty(viewModel.getEmptyUI())
                is UiModel.Success -> LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are drawn in list order. A ListLoadMore row hands its url to
                    // CellLoadMore with the same event handler the tiles use. Rows of any other
                    // type draw nothing.
                    tiendaItems(state.data.items) { _, item ->
                        when (item) {
                            is RecipeUiItem -> RecipeTile(item, Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS), onEvent = onEvent)
                            is ListLoadMore -> CellLoadMore(url = item.url, listEvents = onEvent)
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}

/**
 * Centres the empty state's icon, title and description. The icon has no content description, so
 * screen readers read only the two texts.
 */
@Composable
private fun RecipeListEmpty(empty: EmptyUI) {
    Column(
        Modifier.fillMaxSize().padding(Spacing.spaceL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(ImageVector.vectorResource(empty.icon), contentDescription = null)
        Text(empty.title, Modifier.padding(top = Spacing.spaceM), style = TiendaTheme.typography.titleSmall)
        Text(empty.description, Modifier.padding(top = Spacing.spaceS), style = TiendaTheme.typography.body)
    }
}

/** The list's back button, as RecipeListActionLambda hands it on (the compiled form's lambda of [RecipeListScreen]). */
object `RecipeListScreenKt$RecipeListScreen$3` {
    /**
     * Pops the list and returns navigateUp's result as Any.
     */
    @JvmStatic
    fun onBackClicked(navigator: DestinationsNavigator): Any = navigator.navigateUp()
}

/** The list's retry, as RecipeListActionLambda hands it on (the compiled form's lambda of [RecipeListScreen]). */
object `RecipeListScreenKt$RecipeListScreen$4` {
    /**
     * Asks the view model to load again and returns Unit as Any.
     */
    @JvmStatic
    fun onRetryClicked(viewModel: RecipeListViewModel): Any {
        viewModel.retry()
        return Unit
    }
}
