/*
 * Packs many deferred no-argument actions into one Function0 type: the constructor stores a kind
 * number and two untyped operands, and invoke later switches on kind, casts the operands to the
 * types that branch needs and forwards them to the matching screen or helper function, returning
 * its result. Kinds 0 and 10 build descriptors rather than handling UI events, and any kind
 * outside 0 to 17 reaches the web view callback.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialogKt;
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialogModel;
import no.norsatix.tienda.core.common.ui.compose.components.TiendaErrorViewKt;
import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.ui.block.compose.RowCarouselBlockDelegateKt;
import no.norsatix.tienda.core.ui.model.ErrorListItem;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel;
import no.norsatix.tienda.feature.lastorder.ui.OrderAgainCardKt;
import no.norsatix.tienda.feature.onboarding.OnboardingScreenKt;
import no.norsatix.tienda.feature.onboarding.OnboardingViewModel;
import no.norsatix.tienda.feature.orderDetails.OrderDetailsViewModel;
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsScreenKt;
import no.norsatix.tienda.feature.orderDetails.orderInfo.OrderInfoScreenKt;
import no.norsatix.tienda.feature.products.category.CategoryAndProductViewModel;
import no.norsatix.tienda.feature.products.category.ProductsMainScreenKt;
import no.norsatix.tienda.feature.products.detail.ProductDetailScreenKt;
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailsScreenKt;
import no.norsatix.tienda.feature.recipe.list.RecipeListScreenKt;
import no.norsatix.tienda.feature.recipe.list.RecipeListViewModel;
import no.norsatix.tienda.feature.recipe.model.RecipeInstruction;
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotFormScreenKt;
import no.norsatix.tienda.feature.recurringSlotReservation.components.SlotCardKt;
import no.norsatix.tienda.feature.recurringSlotReservation.components.SlotCardUiModel;
import no.norsatix.tienda.feature.recurringSlotReservation.model.RecurringSlotFormUiModel;
import no.norsatix.tienda.feature.shoplist.ShoplistDetailScreenKt;
import no.norsatix.tienda.feature.shoplist.cell.ShoplistEmptyCellKt;
import no.norsatix.tienda.feature.shoplist.model.EmptyShopList;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel;
import no.norsatix.tienda.feature.webview.WebviewViewModel;
import no.norsatix.tienda.feature.webview.ui.WebViewScreenKt;

public final class LazyScreenLambda implements Function0 {
    /**
     * Fixed at construction and read only by invoke; 0 to 17 each have their own case, and every
     * other value, negatives included, reaches the default branch.
     */
    public final int kind;
    /**
     * Operands whose runtime types must match the casts of the chosen kind; a mismatch is not
     * detected at construction and only fails with ClassCastException when invoke runs.
     */
    public final Object first;
    public final Object second;

    public LazyScreenLambda(Object first, int kind, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Stores the same three values as the Object overload; a String first argument binds to this
     * overload as the more specific one, with the same result.
     */
    public LazyScreenLambda(String first, int kind, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    @Override
    public final Object invoke() {
        // The operands are cast again on every call, so one instance can be invoked repeatedly;
        // for example kind 4 with a GenericListItem and a Function1 calls
        // ProductDetailScreenKt.onItemClick(first, second) each time.
        switch (this.kind) {
            case 0:
                // Builds a descriptor named by first with StructureKind and an empty descriptor
                // array; second must be a DescriptorOwner, handed to a DescriptorBuilder.
                return SharedHelpers.buildDescriptor((String) this.first, StructureKind.INSTANCE, new Descriptor[0], new DescriptorBuilder((DescriptorOwner) this.second, 3));
            case 1:
                return OnboardingScreenKt.handleOnboardingClick((OnboardingViewModel) this.first, (NavigationHandle) this.second);
            case 2:
                return OrderAgainCardKt.onOrderAgainClick((Function1) this.first, (LastOrderUiModel.OrderAgain) this.second);
            case 3:
                // The operands are passed in reverse: the view model comes from second and the
                // String from first.
                return OrderInfoScreenKt.refreshOrderIfChanged((OrderDetailsViewModel) this.second, (String) this.first);
            case 4:
                return ProductDetailScreenKt.onItemClick((GenericListItem) this.first, (Function1) this.second);
            case 5:
                return ProductsMainScreenKt.contentLoadedDescription((StateHolder) this.first, (CategoryAndProductViewModel) this.second);
            case 6:
                return RecipeDetailsScreenKt.onInstructionClick((Function1) this.first, (RecipeInstruction) this.second);
            case 7:
                return RecipeListScreenKt.onRecipeListAction((StateHolder) this.first, (RecipeListViewModel) this.second);
            case 8:
                return RecurringSlotFormScreenKt.onFormClick((RecurringSlotFormUiModel) this.first, (Function1) this.second);
            case 9:
                return RowCarouselBlockDelegateKt.onCarouselClick((BlockItemUi.RowCarouselUiItem) this.first, (Function1) this.second);
            case 10:
                // Follows the same descriptor path as kind 0, but with PolymorphicKind and an
                // ElementBuilder over an ElementOwner taken from second.
                return SharedHelpers.buildDescriptor((String) this.first, PolymorphicKind.INSTANCE, new Descriptor[0], new ElementBuilder((ElementOwner) this.second, 0));
            case 11:
                // Reversed again: the int array is second and the String is first.
                return SelectComplaintReasonsScreenKt.selectReason((int[]) this.second, (String) this.first);
            case 12:
                return ShoplistDetailScreenKt.onAddToCartClicked((Function0) this.first, (StateHolder) this.second);
            case 13:
                return ShoplistDetailScreenKt.navigateToEditList((NavigationHandle) this.first, (ShopListDetailViewModel) this.second);
            case 14:
                return ShoplistEmptyCellKt.navigateOnClick((Function1) this.first, (EmptyShopList) this.second);
            case 15:
                return SlotCardKt.onSlotCardClick((Function1) this.first, (SlotCardUiModel) this.second);
            case 16:
                return TiendaAlertDialogKt.onAlertDialogAction((Function1) this.first, (TiendaAlertDialogModel) this.second);
            case 17:
                return TiendaErrorViewKt.onErrorAction((Function1) this.first, (ErrorListItem) this.second);
            // Handles kind 18 and every unmatched value, so an unexpected kind still runs the web
            // view action and casts first to StateHolder.
            default:
                return WebViewScreenKt.runCallBackStringAction((StateHolder) this.first, (WebviewViewModel) this.second);
        }
    }
}
