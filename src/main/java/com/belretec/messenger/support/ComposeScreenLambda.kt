/*
 * Lets one Function1 class stand for many handlers. The constructor stores two captured values and
 * a case number, and invoke casts those values and its single argument to the types that case
 * expects, then calls a screen or data helper. Cases 8 and 9 ignore the argument; instead they
 * register a lifecycle observer and return a disposer object. Because every cast happens inside
 * invoke, a wrong pairing of case number and captured values fails only when the callback runs.
 */
package com.belretec.messenger.support

import android.content.Context
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.SwipeToDeleteKt
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.ordertracker.OrderTrackerCardKt
import no.norsatix.tienda.core.ui.cell.compose.SortBottomSheetKt
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.SortItemUi
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.usecase.signup.SignUpUseCase
import no.norsatix.tienda.feature.authentication.model.SignUpForm
import no.norsatix.tienda.feature.authentication.model.SignUpState
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel
import no.norsatix.tienda.feature.lastorder.ui.OrderAgainCardKt
import no.norsatix.tienda.feature.login.OneTapLoginKt
import no.norsatix.tienda.feature.loyalty.model.StampCardRecordUi
import no.norsatix.tienda.feature.loyalty.model.StampCardUi
import no.norsatix.tienda.feature.loyalty.ui.StampCardKt
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel
import no.norsatix.tienda.feature.orderDetails.orderedRecipes.OrderedMealsScreenKt
import no.norsatix.tienda.feature.orderDetails.removeItems.RemovableItemKt
import no.norsatix.tienda.feature.profile.ProfileScreenKt
import no.norsatix.tienda.feature.profile.ProfileViewModel
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailViewModel
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailsScreenKt
import no.norsatix.tienda.feature.referral.ReferralScreenKt
import no.norsatix.tienda.feature.shoplist.ShopListScreenKt
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel
import no.norsatix.tienda.feature.survey.postshopping.ui.SurveyFreeTextFieldKt
import no.norsatix.tienda.feature.survey.signup.SignupSurveyScreenKt
import no.norsatix.tienda.feature.survey.signup.SignupSurveyViewModel
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreenKt

/**
 * Single-argument callback that forwards to one of several screen helpers, selected by [caseId].
 */
class ComposeScreenLambda : Function1<Any?, Any?> {

    /**
     * Set once by a constructor; any value other than 0 to 16, including negatives, reaches the
     * final branch, which expects an ExternalLinkHandler and a ResourceHelper.
     */
    @JvmField
    val caseId: Int

    /**
     * What this holds depends on caseId: a callback for case 7, a SharedPreferenceHelper for case
     * 2, a LifecycleHolder for case 8, and so on.
     */
    @JvmField
    val closure1: Any?

    @JvmField
    val closure2: Any?

    constructor(caseId: Int, function: Function1<*, *>, item: GenericListItem) {
        // Fills the same slots as the general constructor, with the function as closure1 and the
        // item as closure2, so invoke treats both forms alike.
        this.caseId = caseId
        this.closure1 = function
        this.closure2 = item
    }

    /**
     * The parameter order differs from the field order because caseId comes second here.
     */
    constructor(closure1: Any?, caseId: Int, closure2: Any?) {
        this.caseId = caseId
        this.closure1 = closure1
        this.closure2 = closure2
    }

    /**
     * No branch checks types before casting, and several pass closure2 ahead of closure1, for
     * example cases 1 and 3. When extending this, keep each case's argument order matching the
     * helper it calls.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> OneTapLoginKt.onSignInIntentResult(closure1 as Function1<*, *>, closure2 as Function1<*, *>, p1 as SignInResult)
        1 -> OrderAgainCardKt.orderAgainCardContent(closure2 as LastOrderUiModel.OrderAgain, closure1 as Function1<*, *>, p1 as OrderAgainScope)
        2 -> OrderTrackerCardKt.initTooltipBuilder(closure1 as SharedPreferenceHelper, closure2 as MutableStateHolder, p1 as TooltipBuilder)
        3 -> OrderedMealsScreenKt.orderedMealsContent(closure2 as GenericListUi, closure1 as Function1<*, *>, p1 as ListContentScope)
        4 -> ProfileScreenKt.handleLogoutDialogEvent(closure1 as ProfileViewModel, closure2 as MutableStateHolder, p1 as ScreenContentScope)
        5 -> RecipeDetailsScreenKt.handleRecipeDetailEvent(closure1 as RecipeDetailCallbacks, closure2 as RecipeDetailViewModel, p1 as ScreenContentScope)
        6 -> ReferralScreenKt.referralContent(closure1 as AnalyticsHelper, closure2 as Context, p1 as ScreenContentScope)
        7 -> RemovableItemKt.invokeQuantityChanged(closure1 as Function1<*, *>, closure2 as RemovableItemUiModel, p1 as String)
        // Builds an observer from the target and holder and adds it to the holder's lifecycle. It
        // then returns a disposer built from that same holder and observer. The observer is
        // registered before invoke returns.
        8 -> {
            val sourceView = closure2 as ObserverTarget
            val holder = closure1 as LifecycleHolder
            val observer = EntryLifecycleObserver(sourceView, holder)
            holder.lifecycle.addObserver(observer)
            EntryObserverDisposer(holder, observer)
        }
        // Follows the same pattern as case 8, but the lifecycle is reached through
        // entryState.holder and the observer is tied to the mutable state.
        9 -> {
            val state = closure2 as MutableStateHolder
            val entryState = closure1 as EntryStateHolder
            val observer = StateLifecycleObserver(entryState, state)
            entryState.holder.lifecycle.addObserver(observer)
            StateObserverDisposer(entryState, observer)
        }
        10 -> ShopListScreenKt.onImportResult(closure1 as ShopListNavigator, closure2 as ShopListViewModel, p1 as ShopListImportResult)
        11 -> SignUpUseCase.updateSignUpState(closure1 as SignUpForm, closure2 as DataResult.Success, p1 as SignUpState)
        12 -> SignupSurveyScreenKt.signupSurveyContent(closure1 as MutableStateHolder, closure2 as SignupSurveyViewModel, p1 as ListContentScope)
        // The argument must be a Boolean here; a null or non-Boolean argument makes the cast
        // throw.
        13 -> SortBottomSheetKt.onSortItemSelected(closure1 as MutableStateHolder, closure2 as SortItemUi, (p1 as Boolean))
        14 -> StampCardKt.stampCardContent(closure1 as StampCardUi, closure2 as StampCardRecordUi, p1 as StampGridScope)
        15 -> SurveyFreeTextFieldKt.onFreeTextChanged(closure1 as Function1<*, *>, closure2 as TextValueHolder, p1 as String)
        16 -> SwipeToDeleteKt.onDismissValueChange(closure1 as SwipeStateHolder, closure2 as Function0<*>, p1 as DismissValue)
        else -> {
            // This fallback handles every caseId not listed above, so a mistyped case number lands
            // here and fails at these casts.
            val linkHandler = closure1 as ExternalLinkHandler
            val resourceHelper = closure2 as ResourceHelper
            UnsupportedClientScreenKt.unsupportedClientContent(linkHandler, resourceHelper, p1 as ScreenContentScope)
        }
    }
}
