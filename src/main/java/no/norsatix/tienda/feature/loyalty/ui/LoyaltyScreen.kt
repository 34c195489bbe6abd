/*
 * Shows the perks screen from PerksViewModel's state. It shows a spinner until a result arrives,
 * the perks page or the empty page on success, and an error with a retry on failure. All actions
 * go through one onEvent lambda, which handles navigation itself and passes everything else to the
 * view model; the view model acts only on Retry. StampCard lays out a stamp card's slots as a
 * fixed grid of circles. The two objects at the end send Retry and OnBackClick to onEvent.
 */
package no.norsatix.tienda.feature.loyalty.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.loyalty.PerksViewModel
import no.norsatix.tienda.feature.loyalty.model.StampCardUi
import no.norsatix.tienda.feature.search.OnBackClick
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The user's perks ([LoyaltyPage]); with none, [LoyaltyEmptyPage]; a failed load offers a retry.
 * [preview] shows the debug gallery's data.
 */
@Composable
fun LoyaltyScreen(
    navigator: DestinationsNavigator,
    preview: LoyaltyScreenDebugPreview? = null,
    viewModel: PerksViewModel = koinViewModel { parametersOf(preview) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Direction events navigate forward from here. Anything the branches below do not claim, such
    // as Retry, goes to the view model.
    val onEvent: (UiEvent) -> Unit = { event ->
        when (event) {
            is Navigation.Direction -> navigator.navigate(event.direction)
            // The back event sent by the toolbar leaves the screen with navigateUp.
            OnBackClick -> navigator.navigateUp()
            else -> viewModel.onEvent(event)
        }
    }
    // The Scaffold's inner padding keeps the body clear of the top bar, and every branch below
    // uses that padded, full-size modifier.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = LoyaltyScreenCallback(1, onEvent)::invoke,
                title = resourceHelper.getString(R.string.profile_perks_title),
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary,
    ) { padding ->
        val modifier = Modifier
            .padding(padding)
            .fillMaxSize()
        // Any state other than Success or Failed, Loading included, shows the centred spinner.
        when (val state = uiState) {
            is UiModel.Success -> if (state.data.isEmpty) {
                // isEmpty is true only when there is no stamp card, no discount and no
                // delivery-fee exemption, and the coupons are null or empty.
                LoyaltyEmptyPage(resourceHelper, modifier)
            } else {
                LoyaltyPage(state.data, onEvent, resourceHelper, modifier)
            }
            is UiModel.Failed -> ErrorRetry(
                message = state.message ?: resourceHelper.getString(R.string.component_failed),
                resourceHelper = resourceHelper,
                modifier = modifier,
                onRetry = LoyaltyScreenCallback(0, onEvent)::invoke,
            )
            else -> Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
    }
}

/** The perks page of a user who has no stamp card, discount or coupon. */
@Composable
fun LoyaltyEmptyPage(resourceHelper: ResourceHelper, modifier: Modifier = Modifier) {
    // The column is spaced by small and centred both ways, so the two texts sit together in the
    // middle of the page.
    Column(
        modifier.padding(Spacing.large),
        verticalArrangement = Arrangement.spacedBy(Spacing.small, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(resourceHelper.getString(R.string.profile_perks_empty_title), style = TiendaTheme.typography.title)
        Text(resourceHelper.getString(R.string.profile_perks_empty_message), style = TiendaTheme.typography.body)
    }
}

/** The stamp card's slots in rows of five: a stamped slot filled, a slot with a reward named. */
@Composable
fun StampCard(stampCard: StampCardUi, modifier: Modifier = Modifier) {
    // Scrolling is turned off, so the grid does not move under touch. With five columns, 12 slots
    // give rows of 5, 5 and 2.
    LazyVerticalGrid(GridCells.Fixed(STAMPS_PER_ROW), modifier.padding(Spacing.medium), userScrollEnabled = false) {
        itemsIndexed(stampCard.stampSlots) { index, slot ->
            val colors = TiendaTheme.semanticColors
            // Padding comes before size, so each 40 dp circle sits inside an extraSmall gap.
            // Stamped slots take the success colour and the rest the tertiary background. The
            // description counts from 1, so a stamped slot at index 2 reads "stamp 3 stamped".
            Box(
                Modifier
                    .padding(Spacing.extraSmall)
                    .size(40.dp)
                    .background(if (slot.hasStamp) colors.button.success else colors.background.tertiary, CircleShape)
                    .semantics { contentDescription = "stamp ${index + 1}${if (slot.hasStamp) " stamped" else ""}" },
                contentAlignment = Alignment.Center,
            ) {
                // A slot's reward name replaces its 1-based number, so a reward slot shows no
                // number.
                Text(slot.reward ?: "${index + 1}", style = TiendaTheme.typography.caption)
            }
        }
    }
}

/**
 * The column count of the stamp grid.
 */
private const val STAMPS_PER_ROW = 5

/** The retry of the failed page, as LoyaltyScreenCallback (kind 0) hands it on. */
object `LoyaltyScreenKt$LoyaltyScreen$6$1` {
    @JvmStatic
    fun a(onEvent: Function1<UiEvent, Unit>): Any {
        // Retry falls through to onEvent's else branch, and the view model answers it by calling
        // retry().
        onEvent(Retry)
        return Unit
    }
}

/** The top bar's back, as LoyaltyScreenCallback (other kinds) hands it on. */
object `LoyaltyScreenKt$LoyaltyScreen$7` {
    @JvmStatic
    fun a(onEvent: Function1<UiEvent, Unit>): Any {
        // onEvent catches OnBackClick itself and leaves the screen with navigateUp.
        onEvent(OnBackClick)
        return Unit
    }
}
