/*
 * Packs many different one-argument callbacks into a single Function1. A constructor records a
 * kind number and two captured objects. invoke switches on the kind, casts the captured objects
 * and the incoming argument to the types that kind's target expects, and returns whatever that
 * target returns. Two kinds do their work inline and return Unit. Nothing is checked at
 * construction, so a mismatched kind and captured pair shows up only as a ClassCastException when
 * invoke runs.
 */
package com.belretec.messenger.support;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import no.norsatix.tienda.api.CoroutinesExtensionsKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSelectKt;
import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper;
import no.norsatix.tienda.core.ui.cell.compose.CellHtmlContentWebViewKt;
import no.norsatix.tienda.core.ui.cell.compose.CellRadioGroupKt;
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.data.repository.base.feature.FeatureManagerImpl;
import no.norsatix.tienda.data.repository.base.feature.model.Feature;
import no.norsatix.tienda.data.usecase.address.DeliveryAddressDetailUseCase;
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel$ListsToConvert;
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterUseCase;
import no.norsatix.tienda.feature.address.AdditionalInfoKt;
import no.norsatix.tienda.feature.address.DeliveryAddressListScreenKt;
import no.norsatix.tienda.feature.address.DeliveryAddressOptionsScreenKt;
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail;
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi;
import no.norsatix.tienda.feature.address.model.UserAddress;
import no.norsatix.tienda.feature.address.ui.CellDeliveryAddressKt;
import no.norsatix.tienda.feature.address.ui.ConfirmDeleteAddressDialogKt;
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressListViewModel;
import no.norsatix.tienda.feature.address.viewmodel.DeliveryOptionsViewModel;
import no.norsatix.tienda.feature.authentication.model.AddressSearch;
import no.norsatix.tienda.feature.cart.group.CartGroupBottomSheetKt;
import no.norsatix.tienda.feature.cart.group.CartGroupViewModel;
import no.norsatix.tienda.feature.cart.ui.cell.CellDinnersInCartKt;
import no.norsatix.tienda.feature.countryOfOrigin.model.FruitOrVegUiModel;
import no.norsatix.tienda.feature.countryOfOrigin.ui.CountryOfOriginFruitOrVegKt;
import no.norsatix.tienda.feature.debug.DebugScreenKt;
import no.norsatix.tienda.feature.foryou.ForYouActionsKt;
import no.norsatix.tienda.feature.foryou.model.ForYouAction;
import no.norsatix.tienda.feature.home.ui.cell.CellRepurchaseOrderKt;
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel;
import no.norsatix.tienda.feature.lastorder.ui.LastOrderFooterKt;
import no.norsatix.tienda.feature.login.CloseResult;
import no.norsatix.tienda.feature.login.LoginScreenKt;
import no.norsatix.tienda.feature.notifications.NotificationScreenKt;
import no.norsatix.tienda.feature.notifications.NotificationsViewModel;
import no.norsatix.tienda.feature.onboarding.OnboardingEvents;
import no.norsatix.tienda.feature.onboarding.OnboardingScreenKt;
import no.norsatix.tienda.feature.onboarding.OnboardingViewModel;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderSummaryDetailsKt;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems;
import no.norsatix.tienda.feature.orders.cell.CellOrderKt;
import no.norsatix.tienda.feature.paymentsProfile.PaymentsProfileViewModel;
import no.norsatix.tienda.feature.paymentsProfile.ui.ChangeCardNameBottomSheetKt;
import no.norsatix.tienda.feature.recipe.dinner.DinnerNameViewModel;
import no.norsatix.tienda.feature.recipe.dinner.ui.DinnerNameScreenKt;
import no.norsatix.tienda.feature.shoplist.ListToDinnerImporterScreenKt;
import no.norsatix.tienda.feature.slotReservation.NextWeekSlotReservationViewModel;
import no.norsatix.tienda.feature.slotReservation.view.NextWeekSlotReservationBottomSheetKt;

// One class serving many callbacks; the kind selects which captured pair is forwarded.
public final class InvokeDispatcher implements Function1 {
    /**
     * Chooses the branch in invoke. Kinds 0 to 28 each have their own case; every other value,
     * negatives included, goes to the last one.
     */
    public final int kind;
    /**
     * Usually the callback, navigator or state holder the target needs; most branches pass it
     * first, but some pass it second.
     */
    public final Object first;
    /**
     * The item, view model or value the target acts on; it is held as Object and cast only inside
     * invoke.
     */
    public final Object second;

    /**
     * Parameters here come in the order kind, function, item, while the other constructor takes
     * first, kind, second; both fill the same three fields.
     */
    public InvokeDispatcher(int i, Function1 function1, GenericListItem genericListItem) {
        this.kind = i;
        this.second = genericListItem;
        this.first = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each branch casts obj to what its target takes; branches that unbox a Boolean throw
        // NullPointerException on a null obj.
        switch (this.kind) {
            case 0:
                // Kind 0 forwards a chosen radio item together with the captured callback and
                // detail.
                return AdditionalInfoKt.onAdditionalInfoItemSelected((Function1)this.first, (AdditionalInfoDetail)this.second, (RadioGroup.Item)obj);
            case 1:
                // Kind 1 passes the new group name text with a state holder and the cart group
                // view model.
                return CartGroupBottomSheetKt.onGroupNameChanged((StateHolder)this.first, (CartGroupViewModel)this.second, (String)obj);
            case 2:
                return CellDeliveryAddressKt.onAddressCheckedChange((Function1)this.first, (UserAddress)this.second, ((Boolean)obj).booleanValue());
            case 3:
                return CellDinnersInCartKt.dinnerItemContent((Function1)this.first, (DinnerInCart)this.second, (ComposeScope)obj);
            case 4:
                // Kind 4 takes a Kotlin MatchResult as its argument, with both captured values
                // cast to String.
                return CellHtmlContentWebViewKt.replaceLinkMatch((String)this.first, (String)this.second, (MatchResult)obj);
            case 5:
                // Kind 5 differs from kind 6: here the delivery info is the first captured object,
                // there it is the second.
                return CellOrderKt.onDoorStepDeliveryToggled((OrderDetailsUIItems.DoorStepDeliveryInfo)this.first, (String)this.second, ((Boolean)obj).booleanValue());
            case 6:
                return CellOrderSummaryDetailsKt.onDoorStepDeliveryCheckedChange((Function1)this.first, (OrderDetailsUIItems.DoorStepDeliveryInfo)this.second, ((Boolean)obj).booleanValue());
            case 7:
                return CellRadioGroupKt.onTextInputCheckedChange((Function1)this.first, (RadioGroup.TextInput)this.second, ((Boolean)obj).booleanValue());
            case 8:
                // Kinds 8 and 22 pass the captured item before the captured callback, the reverse
                // of the field order.
                return CellRepurchaseOrderKt.repurchaseOrderContent((BlockItemUi.RepurchaseOrderUi)this.second, (Function1)this.first, (ContentScope)obj);
            case 9:
                return ChangeCardNameBottomSheetKt.changeCardNameContent((ScreenNavigator)this.first, (PaymentsProfileViewModel)this.second, (ComposeScope)obj);
            case 10:
                // Kind 10 captures two Function0 values and passes both with the incoming scope.
                return ConfirmDeleteAddressDialogKt.confirmDeleteContent((Function0)this.first, (Function0)this.second, (ComposeScope)obj);
            case 11:
                // Kind 11 takes a Throwable as its argument, along with two captured functions.
                return CoroutinesExtensionsKt.handleFailure((Function1)this.first, (Function0)this.second, (Throwable)obj);
            case 12:
                return CountryOfOriginFruitOrVegKt.onFruitOrVegExpandedChange((Function1)this.first, (FruitOrVegUiModel)this.second, ((Boolean)obj).booleanValue());
            case 13:
                return DebugScreenKt.darkModeContent((DarkModeHelper)this.first, (DebugSettings)this.second, (ComposeScope)obj);
            case 14:
                // Kind 14 combines a captured string and search model with the incoming search UI
                // value.
                return DeliveryAddressDetailUseCase.withAddressSelection((String)this.first, (AddressSearch)this.second, (DeliveryAddressSearchUi)obj);
            case 15:
                return DeliveryAddressListScreenKt.addressListContent((ScreenNavigator)this.first, (DeliveryAddressListViewModel)this.second, (ComposeScope)obj);
            case 16:
                return DeliveryAddressOptionsScreenKt.onDeliveryOptionsEvent((StateHolder)this.first, (DeliveryOptionsViewModel)this.second, (DeliveryOptionsEvent)obj);
            case 17:
                return DinnerNameScreenKt.navigateToDinnerBuilder((ScreenNavigator)this.first, (DinnerNameViewModel)this.second, (String)obj);
            case 18:
                // Kind 18 passes the first object uncast, so any type is accepted there.
                return FeatureManagerImpl.matchesFeature(this.first, (String)this.second, (Feature)obj);
            case 19:
                return ForYouActionsKt.forYouActionContent((Function1)this.first, (ForYouAction)this.second, (ComposeScope)obj);
            // Kind 20 ignores obj, calls removeCallbacks on the scheduler's handler with the
            // captured callback, and then returns Unit.
            case 20:
                ((CallbackScheduler)this.first).handler.removeCallbacks((ScheduledCallback)this.second);
                return Unit.INSTANCE;
            case 21:
                return KSelectKt.onExpandedChange((Function0)this.first, (StateHolder)this.second, ((Boolean)obj).booleanValue());
            case 22:
                return LastOrderFooterKt.footerContent((LastOrderUiModel.Footer)this.second, (Function1)this.first, (ContentScope)obj);
            case 23:
                // Kind 23 forwards obj without a cast and leaves any type check to the target.
                return ListToDinnerImporterScreenKt.onImporterEvent((ImporterState)this.first, (ScreenNavigator)this.second, obj);
            case 24:
                // Kind 24 passes the lists to convert, the use case itself and the incoming
                // progress value.
                return ListToDinnerImporterUseCase.convertLists((ListToDinnerImporterModel$ListsToConvert)this.first, (ListToDinnerImporterUseCase)this.second, (ImportProgress)obj);
            case 25:
                return LoginScreenKt.onLoginClosed((StateHolder)this.first, (StateHolder)this.second, (CloseResult)obj);
            // Kind 26 ignores obj and hands the receiver the pending value as read at call time.
            case 26:
                ((ValueReceiver)this.first).receive(((PendingValue)this.second).value);
                return Unit.INSTANCE;
            case 27:
                return NextWeekSlotReservationBottomSheetKt.slotReservationContent((ScreenNavigator)this.first, (NextWeekSlotReservationViewModel)this.second, (ComposeScope)obj);
            case 28:
                // Kind 28 casts the first object to an Android Context.
                return NotificationScreenKt.notificationsContent((Context)this.first, (NotificationsViewModel)this.second, (ComposeScope)obj);
            // Kind 29 and every unmatched kind end here, so a wrong kind value still calls the
            // onboarding handler instead of failing.
            default:
                return OnboardingScreenKt.onOnboardingEvent((Function1)this.first, (OnboardingViewModel)this.second, (OnboardingEvents)obj);
        }
    }

    /**
     * Generic constructor that stores the pair as given; the caller must pick a kind whose casts
     * match these objects.
     */
    public InvokeDispatcher(Object first, int i, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }
}
