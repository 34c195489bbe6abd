/*
 * Bundles up to four object arguments and two ints so that one class can stand in for thirty
 * different two-argument lambdas, each calling a render function that takes a Composer. Each
 * constructor stores its arguments into the slots $item, $modifier, $value and callback in its own
 * order, and either fixes $type or takes it from the caller. invoke switches on $type, casts each
 * slot to what the chosen function expects, and forwards $xor and $forceBits with the Composer and
 * the unboxed int. The slot names do not describe their contents; the case chosen by $type decides
 * what each slot must hold.
 */
package com.belretec.messenger.support;

import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBannerKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOutKt;
import no.norsatix.tienda.core.common.ui.extensions.ComposableExtensionsKt;
import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.block.compose.BannerGridKt;
import no.norsatix.tienda.core.ui.block.compose.CellRowHeaderDelegateKt;
import no.norsatix.tienda.core.ui.block.compose.CellRowValueKt;
import no.norsatix.tienda.core.ui.block.compose.FlexibleGridBlockDelegateKt;
import no.norsatix.tienda.core.ui.block.compose.GeneralBannerKt;
import no.norsatix.tienda.core.ui.block.compose.InfoActionItemBlockDelegateKt;
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellLinkBlockKt;
import no.norsatix.tienda.core.ui.model.alert.AlertType;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.onboarding.OnboardingUi$Sheet;
import no.norsatix.tienda.core.ui.model.product.ProductInfoValue;
import no.norsatix.tienda.feature.address.model.UserAddress;
import no.norsatix.tienda.feature.address.ui.CellDeliveryAddressKt;
import no.norsatix.tienda.feature.bottleDeposits.view.BottleDepositScreenKt;
import no.norsatix.tienda.feature.bottleDeposits.vm.BottleDepositsViewModel;
import no.norsatix.tienda.feature.cart.model.CartCheckOutBarUi;
import no.norsatix.tienda.feature.cart.model.FeeProgressBarUi;
import no.norsatix.tienda.feature.cart.ui.cell.CellCartCheckOutBarKt;
import no.norsatix.tienda.feature.cart.ui.cell.CellFreeDeliveryThresholdProgressKt;
import no.norsatix.tienda.feature.checkout.CheckoutRecommendationsScreenKt;
import no.norsatix.tienda.feature.checkout.CheckoutRecommendationsViewModel;
import no.norsatix.tienda.feature.commerciallist.model.CommercialListHeader;
import no.norsatix.tienda.feature.commerciallist.ui.CommercialListDetailHeaderKt;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheetKt;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginViewModel;
import no.norsatix.tienda.feature.home.ui.cell.CellDiscoverCategoriesKt;
import no.norsatix.tienda.feature.onboarding.CellOnboardingKt;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderSummaryDetailsKt;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderedProductItemKt;
import no.norsatix.tienda.feature.orderDetails.complaints.image.ComplaintImageErrorKt;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems;
import no.norsatix.tienda.feature.orders.cell.CellOrderKt;
import no.norsatix.tienda.feature.orders.model.OrderListItems;
import no.norsatix.tienda.feature.products.filter.FilterRowKt;
import no.norsatix.tienda.feature.products.filter.FilterUiModel;
import no.norsatix.tienda.feature.recipe.cell.CellRecipeHeaderKt;
import no.norsatix.tienda.feature.recipe.cell.CellRecipeTagViewKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.DinnerBuilderBottomBarKt;
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem;
import no.norsatix.tienda.feature.recipe.model.RecipeTagUiItem;

public final class ComposeCellLambda implements Function2 {
    /**
     * Int passed unchanged in every branch, always as the argument just before the composer.
     */
    public final int $forceBits;
    /**
     * First object slot; it is the first argument of the call in every branch except the default
     * one, where callback comes first.
     */
    public final Object $item;
    /**
     * Holds a ResourceHelper in most branches, but other branches cast it to ImageLoader (14, 23,
     * 26, 27), String (15), PickupSlotState (5), a config object (7, 16) or Function0 (20).
     */
    public final Object $modifier;
    public final int $type;
    /**
     * Holds a Modifier in most branches; elsewhere it is a view model (1, 17), an ImageLoader (8,
     * 21, 24, 25), a Uri (19), a String (22) or a Function0 (20).
     */
    public final Object $value;
    /**
     * Int forwarded in every branch; most branches pass it just before $forceBits, but branch 19
     * passes it second and branch 22 passes it third.
     */
    public final int $xor;
    /**
     * Usually a Function1, but branches cast it to Function0 (15, 20), ImageLoader (1, 17),
     * ActionHost (3, 6), a DoorStepDeliveryInfo (9), a view model (21) or a BannerHandler (28).
     */
    public final Object callback;

    /**
     * Fixes $type at 19, and the slots line up with the branch 19 call: item, xor, Uri, resource
     * helper, callback, forceBits.
     */
    public ComposeCellLambda(CountryOfOriginState item, int xor, Uri value, ResourceHelper modifier, Function1 callback, int forceBits) {
        this.$type = 19;
        this.$item = item;
        this.$xor = xor;
        this.$value = value;
        this.$modifier = modifier;
        this.callback = callback;
        this.$forceBits = forceBits;
    }

    // Dispatches to the composable selected by $type.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Slots are not checked when they are stored, so a slot that holds an object of the wrong
        // class only fails here, with ClassCastException on the cast. Any $type outside 0 to 28
        // falls through to the default branch.
        switch (this.$type) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The same cast and unboxing open every branch; a null changedArg throws
                // NullPointerException on intValue.
                int intValue = ((Integer) changedArg).intValue();
                return BannerGridKt.renderBannerGrid((BlockItemUi.BannerItemUi) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Here $value carries the view model and callback carries an ImageLoader, a layout
            // that the constructor taking (item, value, callback, resourceHelper) produces.
            case 1: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return BottleDepositScreenKt.renderBottleDepositScreen((ActionHost) this.$item, (BottleDepositsViewModel) this.$value, (ImageLoader) this.callback, (ResourceHelper) this.$modifier, this.$xor, this.$forceBits, composer, intValue);
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellCartCheckOutBarKt.renderCartCheckOutBar((CartCheckOutBarUi) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Same class as branch 2 but a different function: callback is an ActionHost rather
            // than a Function1, and it is passed second.
            case 3: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellCartCheckOutBarKt.renderCartCheckOutBarActions((CartCheckOutBarUi) this.$item, (ActionHost) this.callback, (ResourceHelper) this.$modifier, (Modifier) this.$value, this.$xor, this.$forceBits, composer, intValue);
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellDeliveryAddressKt.invokeCellDeliveryAddress((UserAddress) this.$item, (Modifier) this.$value, (Function1) this.callback, (ResourceHelper) this.$modifier, this.$xor, this.$forceBits, composer, intValue);
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellDiscoverCategoriesKt.renderDiscoverCategories((String) this.$item, (PickupSlotState) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellFreeDeliveryThresholdProgressKt.renderFreeDeliveryThresholdProgress((FeeProgressBarUi) this.$item, (ActionHost) this.callback, (Modifier) this.$value, (ResourceHelper) this.$modifier, this.$xor, this.$forceBits, composer, intValue);
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellLinkBlockKt.renderLinkBlock((String) this.$item, (LinkBlockConfig) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellOnboardingKt.renderOnboardingSheet((OnboardingUi$Sheet) this.$item, (ImageLoader) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // callback holds a DoorStepDeliveryInfo model rather than a function, and it is passed
            // second.
            case 9: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellOrderKt.renderDoorStepDeliveryInfo((String) this.$item, (OrderDetailsUIItems.DoorStepDeliveryInfo) this.callback, (ResourceHelper) this.$modifier, (Modifier) this.$value, this.$xor, this.$forceBits, composer, intValue);
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellOrderKt.renderOrderContent((OrderListItems.OrderContentUi) this.$item, (Modifier) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 11: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellOrderSummaryDetailsKt.renderOrderSummaryDetails((OrderDetailsUIItems.OrderSummary) this.$item, (Modifier) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 12: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellOrderedProductItemKt.renderOrderedProductItem((OrderDetailsUIItems.OrderedProductItem) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 13: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellRecipeHeaderKt.renderRecipeHeader((RecipeHeaderUiItem) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 14: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellRecipeTagViewKt.renderRecipeTag((RecipeTagUiItem) this.$item, (ImageLoader) this.$modifier, (Function1) this.callback, (Modifier) this.$value, this.$xor, this.$forceBits, composer, intValue);
            }
            // Both $item and $modifier are Strings here, and callback is a no-argument Function0.
            case 15: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellRowHeaderDelegateKt.renderRowHeader((String) this.$item, (String) this.$modifier, (Modifier) this.$value, (Function0) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 16: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CellRowValueKt.renderRowValue((ProductInfoValue) this.$item, (RowValueConfig) this.$modifier, (Modifier) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 17: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CheckoutRecommendationsScreenKt.renderCheckoutRecommendationsScreen((ActionHost) this.$item, (CheckoutRecommendationsViewModel) this.$value, (ResourceHelper) this.$modifier, (ImageLoader) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 18: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CommercialListDetailHeaderKt.renderCommercialListDetailHeader((CommercialListHeader) this.$item, (Modifier) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Matches the constructor that fixes $type at 19; unlike most branches, $xor is the
            // second argument here.
            case 19: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return ComplaintImageErrorKt.renderComplaintImageError((CountryOfOriginState) this.$item, this.$xor, (Uri) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$forceBits, composer, intValue);
            }
            // All four object slots hold Function0 values, passed in the order item, modifier,
            // value, callback.
            case 20: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return ComposableExtensionsKt.renderWithCallbacks((Function0) this.$item, (Function0) this.$modifier, (Function0) this.$value, (Function0) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // callback carries the view model here, while branches 1 and 17 keep theirs in $value.
            case 21: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CountryOfOriginBottomSheetKt.renderCountryOfOriginBottomSheet((ActionHost) this.$item, (ResourceHelper) this.$modifier, (ImageLoader) this.$value, (CountryOfOriginViewModel) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Matches the constructor that fixes $type at 22; $xor goes third, after the String
            // held in $value.
            case 22: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return DinnerBuilderBottomBarKt.renderDinnerBuilderBottomBar((PickupSlotState) this.$item, (String) this.$value, this.$xor, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$forceBits, composer, intValue);
            }
            case 23: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return FilterRowKt.showFilterRow((FilterUiModel) this.$item, (Modifier) this.$value, (ImageLoader) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Branches 24 and 25 call two functions of the same class with the same slot types
            // apart from $item, but pass $modifier and $value in swapped positions.
            case 24: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return FlexibleGridBlockDelegateKt.renderFlexibleGridListBlock((BlockItemUi.FlexibleGrid) this.$item, (ResourceHelper) this.$modifier, (ImageLoader) this.$value, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 25: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return FlexibleGridBlockDelegateKt.renderItemContent((GenericListItem) this.$item, (ImageLoader) this.$value, (ResourceHelper) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 26: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return GeneralBannerKt.renderGeneralBanner((BlockItemUi.BannerItemUi) this.$item, (Modifier) this.$value, (ImageLoader) this.$modifier, (Function1) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            case 27: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return InfoActionItemBlockDelegateKt.renderInfoActionItem((BlockItemUi.InfoActionItemUi) this.$item, (Function1) this.callback, (Modifier) this.$value, (ImageLoader) this.$modifier, this.$xor, this.$forceBits, composer, intValue);
            }
            // callback is cast to BannerHandler; the BannerItemUi type of $item is shared with
            // branches 0 and 26.
            case 28: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return KBannerKt.renderKBanner((BlockItemUi.BannerItemUi) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, (BannerHandler) this.callback, this.$xor, this.$forceBits, composer, intValue);
            }
            // Reached for $type 29, which the Function1/AlertType constructor sets, and for any
            // other value outside 0 to 28; callback is the first argument here.
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return KCallOutKt.renderKCallOut((Function1) this.callback, (AlertType) this.$item, (ResourceHelper) this.$modifier, (Modifier) this.$value, this.$xor, this.$forceBits, composer, intValue);
            }
        }
    }

    /**
     * Fixes $type at 22, matching the branch that expects PickupSlotState, String, xor,
     * ResourceHelper and Function1.
     */
    public ComposeCellLambda(PickupSlotState item, String value, int xor, ResourceHelper modifier, Function1 callback, int forceBits) {
        this.$type = 22;
        this.$item = item;
        this.$value = value;
        this.$xor = xor;
        this.$modifier = modifier;
        this.callback = callback;
        this.$forceBits = forceBits;
    }

    /**
     * General form whose parameter order follows the slot names; the caller picks $type, and the
     * objects must suit that branch's casts, for example type 20 with four Function0 values.
     */
    public ComposeCellLambda(Object item, Object modifier, Object value, Object callback, int xor, int forceBits, int type) {
        this.$type = type;
        this.$item = item;
        this.$modifier = modifier;
        this.$value = value;
        this.callback = callback;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Has the same parameter types as the constructor above apart from the trailing boolean, which
     * is never read; the extra parameter keeps the two overloads distinct, and here value comes
     * before modifier.
     */
    public ComposeCellLambda(Object item, Object value, Object modifier, Object callback, int xor, int forceBits, int type, boolean unused) {
        this.$type = type;
        this.$item = item;
        this.$value = value;
        this.$modifier = modifier;
        this.callback = callback;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Puts the ResourceHelper in $modifier and the Modifier in $value, the layout branch 0 reads:
     * new ComposeCellLambda(banner, onClick, res, mod, x, f, 0) leads to renderBannerGrid(banner,
     * res, mod, onClick, x, f, composer, changed).
     */
    public ComposeCellLambda(Object item, Object callback, ResourceHelper resourceHelper, Modifier modifier, int xor, int forceBits, int type) {
        this.$type = type;
        this.$item = item;
        this.callback = callback;
        this.$modifier = resourceHelper;
        this.$value = modifier;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Fixes $type at 29, which no case label matches, so invoke takes the default branch and
     * passes callback first.
     */
    public ComposeCellLambda(Function1 function1, AlertType alertType, ResourceHelper resourceHelper, Modifier modifier, int xor, int forceBits) {
        this.$type = 29;
        this.callback = function1;
        this.$item = alertType;
        this.$modifier = resourceHelper;
        this.$value = modifier;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Takes the Modifier third into $value and any fourth object into $modifier, the layout that
     * branches 7 and 16 need for their config objects.
     */
    public ComposeCellLambda(Object item, Object callback, Modifier modifier, Object other, int xor, int forceBits, int type) {
        this.$type = type;
        this.$item = item;
        this.callback = callback;
        this.$value = modifier;
        this.$modifier = other;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Leaves $value untyped and puts the ResourceHelper in $modifier, which suits branches such as
     * 1, 8, 17, 24 and 25, where $value is not a Modifier.
     */
    public ComposeCellLambda(Object item, Object value, Object callback, ResourceHelper resourceHelper, int xor, int forceBits, int type) {
        this.$type = type;
        this.$item = item;
        this.$value = value;
        this.callback = callback;
        this.$modifier = resourceHelper;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }

    /**
     * Fixes $type at 14 and stores the ImageLoader in $modifier, which branch 14 casts back before
     * calling renderRecipeTag.
     */
    public ComposeCellLambda(RecipeTagUiItem item, ImageLoader imageLoader, Function1 function1, Modifier modifier, int xor, int forceBits) {
        this.$type = 14;
        this.$item = item;
        this.$modifier = imageLoader;
        this.callback = function1;
        this.$value = modifier;
        this.$xor = xor;
        this.$forceBits = forceBits;
    }
}
