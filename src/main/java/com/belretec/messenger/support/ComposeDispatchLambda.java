/*
 * Packs any one of thirty composable calls into a two-argument function. A constructor captures up
 * to three arguments, a flags int and a dispatchId. Later, invoke unpacks the Composer and changed
 * int it is handed and calls the composable that dispatchId selects. The three Object fields are
 * untyped slots that each case casts to the types its target needs, so the id and the slot
 * contents must agree or the cast throws ClassCastException. Ids 8, 14 and 22 have their own
 * constructors that fix the id; every other id comes in through one of the two general
 * constructors.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.core.common.ui.compose.components.SwipeToDeleteKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileSize;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.ProductTileImageKt;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItemKt;
import no.norsatix.tienda.core.ui.block.compose.CellRewardCardBannerKt;
import no.norsatix.tienda.core.ui.cell.compose.sanity.SanityScaledImageKt;
import no.norsatix.tienda.core.ui.model.GenericListUi;
import no.norsatix.tienda.core.ui.model.LinkedListItemUi;
import no.norsatix.tienda.core.ui.model.RewardCardItem;
import no.norsatix.tienda.core.ui.model.UiModel;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.product.ProductListItem;
import no.norsatix.tienda.feature.address.model.UserAddress;
import no.norsatix.tienda.feature.address.ui.CellDeliveryAddressKt;
import no.norsatix.tienda.feature.cart.ui.cell.CellDinnersInCartKt;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheetKt;
import no.norsatix.tienda.feature.countryOfOrigin.model.FruitOrVegUiModel;
import no.norsatix.tienda.feature.countryOfOrigin.ui.CountryOfOriginFruitOrVegKt;
import no.norsatix.tienda.feature.debug.design.feature.PaymentsProfilePreviewScreenKt;
import no.norsatix.tienda.feature.featureflag.FeatureFlagSettingScreenKt;
import no.norsatix.tienda.feature.home.ui.cell.CellRepurchaseOrderKt;
import no.norsatix.tienda.feature.login.OneTapLoginKt;
import no.norsatix.tienda.feature.login.OneTapSignInState;
import no.norsatix.tienda.feature.notifications.permission.NotificationPermissionScreenKt;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderDetailsSectionLinkKt;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderSummaryDetailsKt;
import no.norsatix.tienda.feature.orderDetails.complaints.image.ComplaintImageSelectionWrapperKt;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsSectionLink;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems;
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel;
import no.norsatix.tienda.feature.orderDetails.orderedRecipes.OrderedMealsScreenKt;
import no.norsatix.tienda.feature.orderDetails.removeItems.RemovableItemKt;
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi;
import no.norsatix.tienda.feature.paymentsProfile.ui.PaymentCardKt;
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenKt;
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenModel;
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailsScreenKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.DescriptionExpandableTextInputKt;
import no.norsatix.tienda.feature.recipe.model.RecipeInstruction;
import no.norsatix.tienda.feature.shoplist.cell.CellListOfShopListsKt;
import no.norsatix.tienda.feature.shoplist.cell.DinnerFeedbackBottomSheetKt;
import no.norsatix.tienda.feature.shoplist.cell.ShopListBottomButtonsKt;
import no.norsatix.tienda.feature.shoplist.model.ShopListBottomButtonsUi;
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel$CheckboxQuestion;
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel$IconQuestion;
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel$Receipt;
import no.norsatix.tienda.feature.survey.postshopping.ui.CheckboxQuestionScreenKt;
import no.norsatix.tienda.feature.survey.postshopping.ui.IconQuestionScreenKt;
import no.norsatix.tienda.feature.survey.postshopping.ui.ReceiptScreenKt;

public final class ComposeDispatchLambda implements Function2 {
    /**
     * Picks the switch case in invoke. Values 0 to 28 have their own cases, and any other value,
     * negative ones included, falls through to the swipe-to-delete default.
     */
    public final int dispatchId;

    /**
     * First slot; its type depends on dispatchId. For example, it holds a UserAddress for id 0, an
     * ImageLoader for 22 and a ListItemScope for 15 and the default case.
     */
    public final Object first;

    /**
     * Second slot. For most ids it holds a ResourceHelper or an ImageLoader, but it holds a
     * Function0 for 16 and 20, a String for 18, a Function1 for 19, a ComposeFunction4 for 10 and
     * a Function2 for the default case.
     */
    public final Object second;

    /**
     * Third slot, usually a Function1 callback. It holds a Function2 for 13, a String for 18 and
     * 27, an UnavailableState for 22, a KProductTileSize for 23 and a Function0 for the default
     * case.
     */
    public final Object third;

    /**
     * Passed unchanged as the int argument just before the Composer in every call. It is separate
     * from the changed value that invoke receives at call time.
     */
    public final int flags;

    /**
     * General constructor that fills the slots in first, second, third order. Its third parameter
     * is typed UiCallback, but invoke later casts that slot to whatever its case needs.
     */
    public ComposeDispatchLambda(Object first, Object second, UiCallback third, int flags, int dispatchId) {
        this.dispatchId = dispatchId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Same fields as the constructor above but in a different parameter order: the second
     * parameter goes to third and the third parameter goes to second. Callers must therefore pass
     * the third-slot value before the second-slot value.
     */
    public ComposeDispatchLambda(Object first, Object third, Object second, int flags, int dispatchId) {
        this.dispatchId = dispatchId;
        this.first = first;
        this.third = third;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Builds the reward-card call with id 8. The Function1 goes to third, the RewardCardItem to
     * first and the ImageLoader to second, which matches the casts in case 8.
     */
    public ComposeDispatchLambda(Function1 function1, RewardCardItem rewardCardItem, ImageLoader imageLoader, int flags) {
        this.dispatchId = 8;
        this.third = function1;
        this.first = rewardCardItem;
        this.second = imageLoader;
        this.flags = flags;
    }

    /**
     * Builds id 14. The ResourceHelper goes to second, the Function1 to third and the Function0 to
     * first. Case 14 hands them back in ResourceHelper, Function1, Function0 order.
     */
    public ComposeDispatchLambda(ResourceHelper resourceHelper, Function1 function1, Function0 function0, int flags) {
        this.dispatchId = 14;
        this.second = resourceHelper;
        this.third = function1;
        this.first = function0;
        this.flags = flags;
    }

    /**
     * Builds id 22. The ResourceHelper goes to second, the ImageLoader to first and the
     * UnavailableState to third. Case 22 passes them in that same ResourceHelper, ImageLoader,
     * UnavailableState order.
     */
    public ComposeDispatchLambda(ResourceHelper resourceHelper, ImageLoader imageLoader, UnavailableState unavailableState, int flags) {
        this.dispatchId = 22;
        this.second = resourceHelper;
        this.first = imageLoader;
        this.third = unavailableState;
        this.flags = flags;
    }

    // Re-invokes the composable selected by dispatchId with the captured arguments.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case casts obj to Composer and unboxes obj2 into changed. It then passes the
        // slots, then flags, then the Composer and changed, always in that order. A null obj2
        // throws NullPointerException while unboxing.
        switch (this.dispatchId) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // Slots go out as first, third, second here, so the callback comes before the
                // ResourceHelper. Most later cases instead pass second before third.
                return CellDeliveryAddressKt.invokeDoorStepInfo((UserAddress) this.first, (Function1) this.third, (ResourceHelper) this.second, this.flags, composer, changed);
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                return CellDinnersInCartKt.renderDinnersInCart((DinnerCartItem) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer2, changed2);
            case 2:
                Composer composer3 = (Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                return CellLinkedItemKt.renderLinkedItem((LinkedListItemUi) this.first, (ImageLoader) this.second, (Function1) this.third, this.flags, composer3, changed3);
            case 3:
                Composer composer4 = (Composer) obj;
                int changed4 = ((Integer) obj2).intValue();
                return CellListOfShopListsKt.renderListOfShopLists((PickupSlotState) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer4, changed4);
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = ((Integer) obj2).intValue();
                return CellOrderDetailsSectionLinkKt.renderSectionLink((OrderDetailsSectionLink) this.first, (ImageLoader) this.second, (Function1) this.third, this.flags, composer5, changed5);
            case 5:
                Composer composer6 = (Composer) obj;
                int changed6 = ((Integer) obj2).intValue();
                return CellOrderSummaryDetailsKt.renderOrderSummary((OrderDetailsUIItems.OrderSummary) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer6, changed6);
            case 6:
                Composer composer7 = (Composer) obj;
                int changed7 = ((Integer) obj2).intValue();
                return CellOrderSummaryDetailsKt.renderSummaryNavigation((Navigation) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer7, changed7);
            case 7:
                Composer composer8 = (Composer) obj;
                int changed8 = ((Integer) obj2).intValue();
                return CellRepurchaseOrderKt.renderRepurchaseOrder((BlockItemUi.RepurchaseOrderUi) this.first, (ImageLoader) this.second, (Function1) this.third, this.flags, composer8, changed8);
            case 8:
                Composer composer9 = (Composer) obj;
                int changed9 = ((Integer) obj2).intValue();
                // This is the only case whose call starts with the third slot: the callback comes
                // before the item and the loader.
                return CellRewardCardBannerKt.renderRewardCardBanner((Function1) this.third, (RewardCardItem) this.first, (ImageLoader) this.second, this.flags, composer9, changed9);
            case 9:
                Composer composer10 = (Composer) obj;
                int changed10 = ((Integer) obj2).intValue();
                return CheckboxQuestionScreenKt.renderCheckboxQuestion((PostShoppingSurveyUiModel$CheckboxQuestion) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer10, changed10);
            case 10:
                Composer composer11 = (Composer) obj;
                int changed11 = ((Integer) obj2).intValue();
                // The order is first, third, second: the Function0, then the Function1, then the
                // ComposeFunction4 taken from the second slot.
                return ComplaintImageSelectionWrapperKt.renderImageSelectionWrapper((Function0) this.first, (Function1) this.third, (ComposeFunction4) this.second, this.flags, composer11, changed11);
            case 11:
                Composer composer12 = (Composer) obj;
                int changed12 = ((Integer) obj2).intValue();
                return CountryOfOriginBottomSheetKt.renderFailedContent((UiModel.Failed) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer12, changed12);
            case 12:
                Composer composer13 = (Composer) obj;
                int changed13 = ((Integer) obj2).intValue();
                return CountryOfOriginFruitOrVegKt.renderFruitOrVeg((FruitOrVegUiModel) this.first, (ImageLoader) this.second, (Function1) this.third, this.flags, composer13, changed13);
            case 13:
                Composer composer14 = (Composer) obj;
                int changed14 = ((Integer) obj2).intValue();
                // The third slot is cast to Function2 here, not Function1, so the instance must be
                // built with a two-argument callback.
                return DescriptionExpandableTextInputKt.renderDescriptionInput((String) this.first, (ResourceHelper) this.second, (Function2) this.third, this.flags, composer14, changed14);
            case 14:
                Composer composer15 = (Composer) obj;
                int changed15 = ((Integer) obj2).intValue();
                return DinnerFeedbackBottomSheetKt.renderDinnerFeedback((ResourceHelper) this.second, (Function1) this.third, (Function0) this.first, this.flags, composer15, changed15);
            case 15:
                Composer composer16 = (Composer) obj;
                int changed16 = ((Integer) obj2).intValue();
                // The first slot is a ListItemScope here, as in the default case, rather than a UI
                // model.
                return EmptyActionScreenKt.renderEmptyActionScreen((ListItemScope) this.first, (EmptyActionScreenModel) this.second, (Function1) this.third, this.flags, composer16, changed16);
            case 16:
                Composer composer17 = (Composer) obj;
                int changed17 = ((Integer) obj2).intValue();
                return FeatureFlagSettingScreenKt.renderFeatureFlagSettings((UiModel) this.first, (Function0) this.second, (Function1) this.third, this.flags, composer17, changed17);
            case 17:
                Composer composer18 = (Composer) obj;
                int changed18 = ((Integer) obj2).intValue();
                return IconQuestionScreenKt.renderIconQuestion((PostShoppingSurveyUiModel$IconQuestion) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer18, changed18);
            case 18:
                Composer composer19 = (Composer) obj;
                int changed19 = ((Integer) obj2).intValue();
                // Both strings are read from the slots, with the third slot's String passed before
                // the second slot's String.
                return NotificationPermissionScreenKt.renderNotificationPermission((CountryOfOriginState) this.first, (String) this.third, (String) this.second, this.flags, composer19, changed19);
            case 19:
                Composer composer20 = (Composer) obj;
                int changed20 = ((Integer) obj2).intValue();
                // Both callbacks are Function1, and the third slot's callback is passed before the
                // second slot's.
                return OneTapLoginKt.recomposeOneTapSignInWithGoogle((OneTapSignInState) this.first, (Function1) this.third, (Function1) this.second, this.flags, composer20, changed20);
            case 20:
                Composer composer21 = (Composer) obj;
                int changed21 = ((Integer) obj2).intValue();
                return OrderedMealsScreenKt.renderOrderedMeals((GenericListUi) this.first, (Function0) this.second, (Function1) this.third, this.flags, composer21, changed21);
            case 21:
                Composer composer22 = (Composer) obj;
                int changed22 = ((Integer) obj2).intValue();
                return PaymentCardKt.renderPaymentCard((PaymentCardUi) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer22, changed22);
            case 22:
                Composer composer23 = (Composer) obj;
                int changed23 = ((Integer) obj2).intValue();
                return PaymentsProfilePreviewScreenKt.renderPaymentsProfilePreview((ResourceHelper) this.second, (ImageLoader) this.first, (UnavailableState) this.third, this.flags, composer23, changed23);
            case 23:
                Composer composer24 = (Composer) obj;
                int changed24 = ((Integer) obj2).intValue();
                // The order is first, third, second: the ProductListItem, then the
                // KProductTileSize, then the ImageLoader.
                return ProductTileImageKt.renderProductTileImage((ProductListItem) this.first, (KProductTileSize) this.third, (ImageLoader) this.second, this.flags, composer24, changed24);
            case 24:
                Composer composer25 = (Composer) obj;
                int changed25 = ((Integer) obj2).intValue();
                return ReceiptScreenKt.renderReceipt((PostShoppingSurveyUiModel$Receipt) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer25, changed25);
            case 25:
                Composer composer26 = (Composer) obj;
                int changed26 = ((Integer) obj2).intValue();
                return RecipeDetailsScreenKt.renderRecipeInstructionCell((RecipeInstruction) this.first, (InstructionState) this.second, (Function1) this.third, this.flags, composer26, changed26);
            case 26:
                Composer composer27 = (Composer) obj;
                int changed27 = ((Integer) obj2).intValue();
                return RemovableItemKt.invokeRemovableItem((RemovableItemUiModel) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer27, changed27);
            case 27:
                Composer composer28 = (Composer) obj;
                int changed28 = ((Integer) obj2).intValue();
                // As in case 23, the third slot (here a String) goes before the second slot's
                // ImageLoader.
                return SanityScaledImageKt.renderSanityScaledImage((String) this.first, (String) this.third, (ImageLoader) this.second, this.flags, composer28, changed28);
            case 28:
                Composer composer29 = (Composer) obj;
                int changed29 = ((Integer) obj2).intValue();
                return ShopListBottomButtonsKt.updateShopListBottomButtons((ShopListBottomButtonsUi) this.first, (ResourceHelper) this.second, (Function1) this.third, this.flags, composer29, changed29);
            default:
                Composer composer30 = (Composer) obj;
                int changed30 = ((Integer) obj2).intValue();
                // Reached for id 29 and for any id outside 0 to 28. It passes first, third,
                // second, so the Function0 comes before the Function2.
                return SwipeToDeleteKt.renderSwipeToDelete((ListItemScope) this.first, (Function0) this.third, (Function2) this.second, this.flags, composer30, changed30);
        }
    }
}
