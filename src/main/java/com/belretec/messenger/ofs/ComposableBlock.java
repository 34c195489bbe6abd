/*
 * Captures the arguments of one of 30 recompose entry points so that call can be replayed later
 * with a fresh Composer. A block is built by one of five constructors, which store a kind tag, up
 * to three objects and two integer flag words. invoke switches on the kind, casts the stored
 * objects back to the types that target expects, and calls it with the Composer and the Integer it
 * receives. Nothing is checked at construction, so a mismatch between kind and stored objects only
 * shows up as a ClassCastException when invoke runs.
 */
package com.belretec.messenger.ofs;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.block.compose.CellButtonKt;
import no.norsatix.tienda.core.ui.block.compose.CellLandingPageKt;
import no.norsatix.tienda.core.ui.block.compose.CellRowTitleKt;
import no.norsatix.tienda.core.ui.block.compose.ConfirmedSelectionBlockKt;
import no.norsatix.tienda.core.ui.block.compose.HeaderBlockDelegateKt;
import no.norsatix.tienda.core.ui.cell.compose.CellAddressSearchKt;
import no.norsatix.tienda.core.ui.cell.compose.CellImageHeaderKt;
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMoreKt;
import no.norsatix.tienda.core.ui.cell.compose.CellProductCategoryKt;
import no.norsatix.tienda.core.ui.cell.compose.CellRadioGroupKt;
import no.norsatix.tienda.core.ui.cell.compose.CellThemePickerKt;
import no.norsatix.tienda.core.ui.cell.compose.CellToggleGroupKt;
import no.norsatix.tienda.core.ui.cell.compose.ImageHeader;
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup;
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup;
import no.norsatix.tienda.core.ui.model.DarkModeItem;
import no.norsatix.tienda.core.ui.model.UiModel;
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.product.Category;
import no.norsatix.tienda.data.repository.base.feature.FeatureManager;
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper;
import no.norsatix.tienda.feature.address.DeliveryAddressOptionsScreenKt;
import no.norsatix.tienda.feature.address.DoorstepDeliveryAvailableComposeKt;
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryAvailable;
import no.norsatix.tienda.feature.address.ui.ConfirmDeleteAddressDialogKt;
import no.norsatix.tienda.feature.address.viewmodel.DeliveryOptionsViewModel;
import no.norsatix.tienda.feature.authentication.model.AddressSearch;
import no.norsatix.tienda.feature.cart.group.CartGroupBottomSheetKt;
import no.norsatix.tienda.feature.cart.group.CartGroupViewModel;
import no.norsatix.tienda.feature.cart.ui.cell.CellCouponDialogKt;
import no.norsatix.tienda.feature.configuration.cell.CellLanguagePickerKt;
import no.norsatix.tienda.feature.configuration.model.LanguagePickerToggleGroupItem;
import no.norsatix.tienda.feature.debug.design.feature.complaint.ComplaintImagePreviewViewModel;
import no.norsatix.tienda.feature.debug.design.feature.complaint.ImageUploadPreviewScreenKt;
import no.norsatix.tienda.feature.debug.dialogs.ChangeVersionDialogKt;
import no.norsatix.tienda.feature.loyalty.ui.cell.CellDiscountCardKt;
import no.norsatix.tienda.feature.loyalty.ui.cell.CellDiscountDetailRowKt;
import no.norsatix.tienda.feature.notifications.cell.CellNotificationItemKt;
import no.norsatix.tienda.feature.notifications.model.NotificationIcon;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderDetailsPrimaryActionKt;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction;
import no.norsatix.tienda.feature.orders.cell.CellOrderKt;
import no.norsatix.tienda.feature.orders.model.StatusBanner;
import no.norsatix.tienda.feature.paymentsProfile.ui.ChangeCardNameBottomSheetKt;
import no.norsatix.tienda.feature.products.detail.cell.CellHorizontalMultiImageViewKt;
import no.norsatix.tienda.feature.shoplist.cell.DinnerEmptyCellKt;
import no.norsatix.tienda.feature.shoplist.cell.DinnerFeedbackBottomSheetKt;
import no.norsatix.tienda.feature.support.CustomerSupportOpenerScreenKt;
import no.norsatix.tienda.feature.support.CustomerSupportOpenerViewModel;

/**
 * Implements Function2 so it can be used wherever a function of a Composer and an Integer is
 * expected; invoke returns whatever the selected target returns.
 */
public final class ComposableBlock implements Function2 {
    /**
     * A value from 0 to 28 picks the target in invoke; any other value falls through to the
     * default branch, which calls the image upload preview screen.
     */
    public final int kind;
    /**
     * Every target receives this just before changedDefault, except kind 19, whose target receives
     * it ahead of all stored objects.
     */
    public final int changed;
    /**
     * The type and meaning of first, second and third depend on kind; for example kind 4 holds two
     * Strings and a Modifier, and kind 20 holds an ActionHost, a SharedPreferenceHelper and a
     * FeatureManager.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Every target receives this immediately before the Composer.
     */
    public final int changedDefault;

    /**
     * Fixes kind to 19, whose target takes changed ahead of the stored String, ResourceHelper and
     * Function1, and the parameter order here mirrors that call. Example: new ComposableBlock(5,
     * name, helper, onSave, 0) replays as recomposeChangeCardNameBottomSheet(5, name, helper,
     * onSave, 0, composer, bits).
     */
    public ComposableBlock(int changed, String first, ResourceHelper helper, Function1 third, int changedDefault) {
        kind = 19;
        this.changed = changed;
        this.first = first;
        second = helper;
        this.third = third;
        this.changedDefault = changedDefault;
    }

    /**
     * Both arguments arrive untyped: composerValue must be a Composer, and changedBits must be a
     * non-null Integer because it is unboxed; a null changedBits throws NullPointerException
     * before any target runs.
     */
    @Override
    public final Object invoke(Object composerValue, Object changedBits) {
        // kind selects which composable is called again with the captured arguments
        switch (kind) {
            // Each branch follows the same steps: cast the Composer, unbox the Integer, cast the
            // stored objects to the target's parameter types and return the target's result. Most
            // targets take first, second and third in field order, but the branches for kinds 5,
            // 19, 21, 23 to 26 and the default reorder them, so check the target's parameter list
            // before changing what a field holds.
            case 0:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CartGroupBottomSheetKt.recomposeCartGroupBottomSheet((CartGroupViewModel) first, (ResourceHelper) second, (Function0) third, changed, changedDefault, composer, intValue);
                }
            case 1:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellAddressSearchKt.recomposeCellAddressSearch((AddressSearch) first, (Modifier) second, (Function0) third, changed, changedDefault, composer, intValue);
                }
            case 2:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellButtonKt.recomposeCellButton((BlockButtonUi.ActionButton) first, (Function1) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 3:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellCouponDialogKt.recomposeCellCouponDialog((UiModel) first, (ResourceHelper) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 4:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellDiscountCardKt.recomposeCellDiscountCard((String) first, (String) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            // The target takes the String, then the Integer stored in third, then the
            // ResourceHelper stored in second; the constructor taking (first, third,
            // ResourceHelper second) accepts them in that call order.
            case 5:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellDiscountDetailRowKt.recomposeCellDiscountDetailRow((String) first, (Integer) third, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
            case 6:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellHorizontalMultiImageViewKt.recomposeCellHorizontalMultiImageView((FJ0) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 7:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellImageHeaderKt.recomposeCellImageHeader((ImageHeader) first, (Modifier) second, (ImageLoader) third, changed, changedDefault, composer, intValue);
                }
            case 8:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellLandingPageKt.recomposeCellLandingPage((BlockItemUi.LandingPageUi) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 9:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellLanguagePickerKt.recomposeCellLanguagePicker((LanguagePickerToggleGroupItem) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 10:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    // Here the Modifier is stored in first and the String in second, unlike most
                    // cell kinds, where the model object comes first.
                    return CellLoadMoreKt.recomposeCellLoadMore((Modifier) first, (String) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 11:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellNotificationItemKt.recomposeCellNotificationItem((String) first, (NotificationIcon) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 12:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellOrderDetailsPrimaryActionKt.recomposeCellOrderDetailsPrimaryAction((OrderDetailsAction) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 13:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellOrderKt.recomposeStatusBanner((StatusBanner) first, (ResourceHelper) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 14:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellProductCategoryKt.recomposeCellProductCategory((Category) first, (ImageLoader) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 15:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellRadioGroupKt.recomposeCellRadioGroup((RadioGroup) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 16:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellRowTitleKt.recomposeCellRowTitle((String) first, (Integer) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 17:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellThemePickerKt.recomposeCellThemePicker((DarkModeItem) first, (Function1) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 18:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CellToggleGroupKt.recomposeCellToggleGroup((ToggleGroup) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 19:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return ChangeCardNameBottomSheetKt.recomposeChangeCardNameBottomSheet(changed, (String) first, (ResourceHelper) second, (Function1) third, changedDefault, composer, intValue);
                }
            case 20:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return ChangeVersionDialogKt.recomposeChangeVersionDialog((ActionHost) first, (SharedPreferenceHelper) second, (FeatureManager) third, changed, changedDefault, composer, intValue);
                }
            // Both callbacks are cast to Function0, and third goes first in the call, so building
            // the block with the two swapped changes which callback the dialog gets in each
            // position.
            case 21:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return ConfirmDeleteAddressDialogKt.recomposeConfirmDeleteAddressDialog((Function0) third, (Function0) first, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
            case 22:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return ConfirmedSelectionBlockKt.recomposeConfirmedSelectionBlock((BlockItemUi.ConfirmedSelectionBlockItemUi) first, (Modifier) second, (Function1) third, changed, changedDefault, composer, intValue);
                }
            case 23:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return CustomerSupportOpenerScreenKt.recomposeCustomerSupportOpenerScreen((ActionHost) first, (CustomerSupportOpenerViewModel) third, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
            // The view model is read from third and the ResourceHelper from second; kind 24 and
            // the default branch use the same layout, which is the one the (first, third,
            // ResourceHelper second) constructor accepts.
            case 24:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return DeliveryAddressOptionsScreenKt.recomposeDeliveryAddressOptionsScreen((ActionHost) first, (DeliveryOptionsViewModel) third, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
            // The ImageLoader is stored in first and the ResourceHelper in second, but the call
            // passes second before first; the constructor that fixes kind 25 takes them in this
            // same call order.
            case 25:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return DinnerEmptyCellKt.recomposeDinnerEmptyCell((ResourceHelper) second, (ImageLoader) first, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 26:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    // Uses the same third, first, second layout as kind 21, but here first must
                    // hold a Function1 rather than a Function0.
                    return DinnerFeedbackBottomSheetKt.recomposeDinnerFeedbackBottomSheet((Function0) third, (Function1) first, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
            case 27:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return DoorstepDeliveryAvailableComposeKt.recomposeDoorstepDeliveryAvailable((DoorstepDeliveryAvailable) first, (Function1) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            case 28:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return HeaderBlockDelegateKt.recomposeHeaderBlock((BlockItemUi.HeaderBlockItemUi) first, (Function1) second, (Modifier) third, changed, changedDefault, composer, intValue);
                }
            // Reached for every kind outside 0 to 28, not for just one value, and its casts then
            // apply to whatever objects were stored.
            default:
                {
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedBits;
                    return ImageUploadPreviewScreenKt.recomposeImageUploadPreviewScreen((ActionHost) first, (ComplaintImagePreviewViewModel) third, (ResourceHelper) second, changed, changedDefault, composer, intValue);
                }
        }
    }

    /**
     * Stores the three objects in field order with no type checks, so the caller must place each
     * object in the slot that the branch for kind reads. For example, kind 4 needs two Strings in
     * first and second and a Modifier in third.
     */
    public ComposableBlock(Object first, Object second, Object third, int changed, int changedDefault, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    /**
     * The parameter order is first, third, second, matching the call order of the branches for
     * kinds 5, 23, 24 and the default; second is typed ResourceHelper, which each of those
     * branches expects there.
     */
    public ComposableBlock(Object first, Object third, ResourceHelper second, int changed, int changedDefault, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    /**
     * The parameter order is third, first, second, the order in which the kind 21 and kind 26
     * branches pass them; third is typed Function0, which both branches expect.
     */
    public ComposableBlock(Function0 third, DialogCallback first, ResourceHelper second, int changed, int changedDefault, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    /**
     * Fixes kind to 25 and takes the arguments in the order the empty dinner cell branch passes
     * them: ResourceHelper, ImageLoader, Modifier.
     */
    public ComposableBlock(ResourceHelper second, ImageLoader first, Modifier third, int changed, int changedDefault) {
        kind = 25;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }
}
