/*
 * Draws the payments profile screen from two flows of PaymentsProfileViewModel. uiState drives the
 * toolbar list base: the error text, the loading flag, and the card list once data is present.
 * editedCard, when not null, opens the rename sheet on top of the list. Card pens, sheet saves and
 * dismissals all reach the view model's onEvent as PaymentsProfileAction values through
 * onPaymentsProfileAction, and the view model answers by setting or clearing editedCard, which
 * shows or hides the sheet. The two objects at the end hold a back step and a Retry send as single
 * static functions.
 */
package no.norsatix.tienda.feature.paymentsProfile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.paymentsProfile.ui.ChangeCardNameBottomSheet
import no.norsatix.tienda.feature.paymentsProfile.ui.PaymentCardList
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The user's saved payment cards and the payments tip; a card's pen opens the sheet that renames
 * it. [screenName] is the screen's analytics name.
 */
@Composable
fun PaymentsProfileScreen(
    navigator: DestinationsNavigator,
    screenName: Int,
    viewModel: PaymentsProfileViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // A Failed state becomes the error text: its own message, or the component_failed string when
    // that message is null. The list is drawn whenever the state carries data, whatever its kind.
    val uiState by viewModel.uiState.collectAsState()
    // Null means no sheet is open. SaveName and DismissSheet both clear it in the view model, so
    // the sheet leaves on the next recomposition.
    val editedCard by viewModel.editedCard.collectAsState()
    // onRetry hands the view model's onEvent, with kind 1, to PaymentsProfileScreenCallback.
    ComposeToolbarListBase(
        title = { viewModel.title },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading,
        onRetry = PaymentsProfileScreenCallback(viewModel::onEvent, 1)::invoke,
        content = {
            uiState.data?.let { model ->
                PaymentCardList(model, { onPaymentsProfileAction(viewModel, PaymentsProfileAction.EditName(it)) }, resourceHelper, imageLoader)
            }
        },
    )
    // SaveName carries the edited card's id together with the name the sheet hands back, which the
    // sheet has already trimmed.
    editedCard?.let { card ->
        ChangeCardNameBottomSheet(
            card = card,
            onSave = { onPaymentsProfileAction(viewModel, PaymentsProfileAction.SaveName(card.id, it)) },
            onDismiss = { onPaymentsProfileAction(viewModel, PaymentsProfileAction.DismissSheet) },
            resourceHelper = resourceHelper,
        )
    }
}

/** Hands a payments profile [action] to the view model. */
fun onPaymentsProfileAction(viewModel: PaymentsProfileViewModel, action: PaymentsProfileAction) = viewModel.onEvent(action)

/** Back, as PaymentsProfileScreenCallback (kind 0) hands it on. */
object `PaymentsProfileScreenKt$PaymentsProfileScreen$1` {
    @JvmStatic
    fun a(navigator: DestinationsNavigator): Any {
        // Leaves the screen by going one step up the navigator's back stack.
        navigator.navigateUp()
        // Returns Unit typed as Any, so the caller gets a value either way.
        return Unit
    }
}

/** The retry of a failed load, as PaymentsProfileScreenCallback (other kinds) hands it on. */
object `PaymentsProfileScreenKt$PaymentsProfileScreen$2` {
    @JvmStatic
    fun a(onEvent: Function1<UiEvent, Unit>): Any {
        // Retry is the event the view model answers with its retry, which reloads the cards.
        onEvent(Retry)
        return Unit
    }
}
