/*
 * Packs up to five arguments plus an int into one Function2 object and, when invoked with a
 * ComposerHandle and a boxed Integer, forwards them to one of thirteen screen-content calls chosen
 * by kind. Slots are filled only by the constructors: each dedicated constructor stores its
 * arguments in the slots that the matching invoke case reads back, so the target receives them in
 * the constructor's own order. Cases other than 2 pass changed and the unboxed second argument
 * straight through and return the target's result. Case 2 derives its own flag value and returns
 * Unit.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.analytics.AnalyticsHelper;
import no.norsatix.tienda.app.navigation.model.ReferralParam;
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarUiModel;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileSize;
import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.cell.compose.SortBottomSheetKt;
import no.norsatix.tienda.core.ui.model.UiModel;
import no.norsatix.tienda.core.ui.model.product.ProductListItem;
import no.norsatix.tienda.feature.cart.unavailableProducts.UnavailableProductsModel;
import no.norsatix.tienda.feature.cart.unavailableProducts.UnavailableProductsScreenKt;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheetKt;
import no.norsatix.tienda.feature.countryOfOrigin.model.CountryOfOriginSheetUiModel$HasVeggiesUiModel;
import no.norsatix.tienda.feature.debug.design.feature.complaint.ImageUploadPreviewScreenKt;
import no.norsatix.tienda.feature.notifications.PickUpNotificationSlotKt;
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScreenKt;
import no.norsatix.tienda.feature.products.detail.ProductDetailScreenKt;
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerNameModel;
import no.norsatix.tienda.feature.recipe.dinner.ui.DinnerNameScreenKt;
import no.norsatix.tienda.feature.referral.ReferralScreenKt;
import no.norsatix.tienda.feature.referral.model.ReferralsDetails;

public final class ComposeLambda implements Function2 {
    /**
     * The five Object slots are typed only by invoke's casts. Storing the wrong type for a kind
     * fails with ClassCastException when invoke runs, not at construction.
     */
    public final Object fifth;
    /**
     * Passed unchanged to each target except kind 2, which ORs in 1 and adjusts the result first.
     */
    public final int changed;
    /**
     * Selects the invoke branch. Values 0 to 11 have their own cases, and every other value, 12
     * included, falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * General constructor, where the caller supplies kind and fills every slot by position. Kinds
     * 2 and 6 can only be built here, because their third slot holds ScreenActions or an Integer
     * rather than a ResourceHelper.
     */
    public ComposeLambda(int changed, int kind, Object first, Object second, Object third, Object fourth, Object fifth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object flags) {
        switch (this.kind) {
            case 0:
                ComposerHandle composer = (ComposerHandle) obj;
                int intValue = ((Integer) flags).intValue();
                return CountryOfOriginBottomSheetKt.hasVeggiesSheetContent((CountryOfOriginState) this.first, (CountryOfOriginSheetUiModel$HasVeggiesUiModel) this.second, (ResourceHelper) this.third, (ImageLoader) this.fourth, (Function1) this.fifth, this.changed, composer, intValue);
            case 1:
                ComposerHandle composer2 = (ComposerHandle) obj;
                int intValue2 = ((Integer) flags).intValue();
                return CountryOfOriginBottomSheetKt.countryOfOriginListContent((UiModel) this.first, (ResourceHelper) this.third, (ImageLoader) this.fourth, (Function1) this.fifth, (Function0) this.second, this.changed, composer2, intValue2);
            case 2:
                ComposerHandle composer3 = (ComposerHandle) obj;
                ((Integer) flags).intValue();
                // Kind 2 discards the invoke flag and derives its own from changed with the low
                // bit set, e.g. changed 4 becomes 5 before adjustChangedFlags. The result of
                // screenLayout is dropped and Unit is returned.
                int updatedFlags = ComposeFlagsKt.adjustChangedFlags(this.changed | 1);
                ScreenLayoutKt.screenLayout((ScreenViewModel) this.first, (ScreenContent) this.second, (ScreenActions) this.third, (ScreenBody) this.fourth, (ScreenFooter) this.fifth, composer3, updatedFlags);
                return Unit.INSTANCE;
            case 3:
                ComposerHandle composer4 = (ComposerHandle) obj;
                int intValue4 = ((Integer) flags).intValue();
                return DinnerNameScreenKt.renderDinnerNameContent((DinnerNameModel) this.first, (ActionHost) this.second, (ResourceHelper) this.third, (Function1) this.fifth, (Function1) this.fourth, this.changed, composer4, intValue4);
            case 4:
                ComposerHandle composer5 = (ComposerHandle) obj;
                int intValue5 = ((Integer) flags).intValue();
                return ImageUploadPreviewScreenKt.imageUploadPreviewContent((ImageUploadState) this.first, (TiendaSnackBarUiModel) this.second, (ImageLoader) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer5, intValue5);
            case 5:
                ComposerHandle composer6 = (ComposerHandle) obj;
                int intValue6 = ((Integer) flags).intValue();
                return KProductTileKt.productTileContent((ProductListItem) this.first, (KProductTileSize) this.second, (ImageLoader) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer6, intValue6);
            case 6:
                ComposerHandle composer7 = (ComposerHandle) obj;
                int intValue7 = ((Integer) flags).intValue();
                // Kind 6 is the only branch without a ResourceHelper: third is an Integer, fourth
                // is a String, and both first and second are PickupSlotState.
                return PickUpNotificationSlotKt.pickUpNotificationSlotContent((PickupSlotState) this.first, (PickupSlotState) this.second, (Integer) this.third, (String) this.fourth, (Function1) this.fifth, this.changed, composer7, intValue7);
            case 7:
                ComposerHandle composer8 = (ComposerHandle) obj;
                int intValue8 = ((Integer) flags).intValue();
                // Kind 7 passes three Function1 slots in the order fifth, second, third, matching
                // the callback order of its constructor.
                return ProductDetailScreenKt.productDetailItemContent((GenericListItem) this.first, (ImageLoader) this.fourth, (Function1) this.fifth, (Function1) this.second, (Function1) this.third, this.changed, composer8, intValue8);
            case 8:
                ComposerHandle composer9 = (ComposerHandle) obj;
                int intValue9 = ((Integer) flags).intValue();
                return ReferralScreenKt.referralContent((ReferralsDetails) this.first, (ReferralParam) this.second, (AnalyticsHelper) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer9, intValue9);
            case 9:
                ComposerHandle composer10 = (ComposerHandle) obj;
                int intValue10 = ((Integer) flags).intValue();
                return RemoveItemsScreenKt.removeItemsContent((ActionHost) this.first, (UiModel) this.second, (PickupSlotState) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer10, intValue10);
            case 10:
                ComposerHandle composer11 = (ComposerHandle) obj;
                int intValue11 = ((Integer) flags).intValue();
                // Here second holds a String and fourth a Function0, the reverse of the kind-1
                // slot use.
                return SortBottomSheetKt.sortBottomSheetContent((PickupSlotState) this.first, (ResourceHelper) this.third, (Function1) this.fifth, (String) this.second, (Function0) this.fourth, this.changed, composer11, intValue11);
            case 11:
                ComposerHandle composer12 = (ComposerHandle) obj;
                int intValue12 = ((Integer) flags).intValue();
                return UnavailableProductsScreenKt.unavailableProductsListContent((UiModel) this.first, (ThemeConfig) this.second, (ImageLoader) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer12, intValue12);
            default:
                ComposerHandle composer13 = (ComposerHandle) obj;
                int intValue13 = ((Integer) flags).intValue();
                // Reached for kind 12 and for any value not listed above, so an unexpected kind
                // still attempts this call and fails on the casts if the slots do not fit.
                return UnavailableProductsScreenKt.unavailableProductsContent((UnavailableState) this.first, (UnavailableProductsModel.HasUnavailableProducts) this.second, (ImageLoader) this.fourth, (ResourceHelper) this.third, (Function1) this.fifth, this.changed, composer13, intValue13);
        }
    }

    /**
     * Kind-1 constructor: the Function0 action goes into second and the ResourceHelper into third,
     * and case 1 reads them back as uiModel, resourceHelper, imageLoader, callback, action.
     */
    public ComposeLambda(UiModel uiModel, ResourceHelper resourceHelper, ImageLoader imageLoader, Function1 callback, Function0 action, int changed) {
        this.kind = 1;
        this.first = uiModel;
        this.third = resourceHelper;
        this.fourth = imageLoader;
        this.fifth = callback;
        this.second = action;
        this.changed = changed;
    }

    /**
     * Kind-10 constructor: the String sits in second and the Function0 in fourth, unlike the
     * kind-1 layout, so the two dedicated constructors are not interchangeable.
     */
    public ComposeLambda(PickupSlotState pickupSlotState, ResourceHelper resourceHelper, Function1 callback, String str, Function0 action, int changed) {
        this.kind = 10;
        this.first = pickupSlotState;
        this.third = resourceHelper;
        this.fifth = callback;
        this.second = str;
        this.fourth = action;
        this.changed = changed;
    }

    /**
     * Suits any kind whose case reads a ResourceHelper from third and a Function1 from fifth, such
     * as 4, 5, 8, 9, 11 and the default. The argument order is first, second, fourth, then third
     * and fifth.
     */
    public ComposeLambda(Object first, Object second, Object fourth, ResourceHelper resourceHelper, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = resourceHelper;
        this.fifth = callback;
        this.changed = changed;
    }

    /**
     * Kind-3 constructor: callback goes into fifth and secondCallback into fourth. Case 3 passes
     * fifth before fourth, so the target sees them in this order.
     */
    public ComposeLambda(DinnerNameModel dinnerNameModel, ActionHost actionHost, ResourceHelper resourceHelper, Function1 callback, Function1 secondCallback, int changed) {
        this.kind = 3;
        this.first = dinnerNameModel;
        this.second = actionHost;
        this.third = resourceHelper;
        this.fifth = callback;
        this.fourth = secondCallback;
        this.changed = changed;
    }

    /**
     * Kind-7 constructor: the three callbacks land in fifth, second and third, and case 7 passes
     * them after imageLoader in that same order.
     */
    public ComposeLambda(GenericListItem genericListItem, ImageLoader imageLoader, Function1 callback, Function1 secondCallback, Function1 thirdCallback, int changed) {
        this.kind = 7;
        this.first = genericListItem;
        this.fourth = imageLoader;
        this.fifth = callback;
        this.second = secondCallback;
        this.third = thirdCallback;
        this.changed = changed;
    }
}
