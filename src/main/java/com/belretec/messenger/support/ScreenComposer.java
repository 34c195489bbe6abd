/*
 * Stored arguments for re-running one of thirty functions that take a composer, with invoke as the
 * two-argument entry point. The classId fixed at construction selects the target, and invoke casts
 * the two stored objects to the types that target expects. It then passes them on with the stored
 * change flags, the composer and the incoming integer. Nothing is changed after construction, so
 * one instance can be invoked any number of times with the same stored arguments. Most branches
 * return the target's own result, but case 13 returns Unit.
 */
package com.belretec.messenger.support;

import com.ramcosta.composedestinations.generated.navgraphs.RootNavGraph;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTabKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput;
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab;
import no.norsatix.tienda.core.common.ui.extensions.ComposableExtensionsKt;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.block.compose.CellLogoutKt;
import no.norsatix.tienda.core.ui.block.compose.RecipeSuggestionKt;
import no.norsatix.tienda.core.ui.cell.compose.CellExtraLineItemKt;
import no.norsatix.tienda.core.ui.cell.compose.CellSearchSuggestionKt;
import no.norsatix.tienda.core.ui.cell.compose.ProductRowViewKt;
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellCtaBlockKt;
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellTextBlockKt;
import no.norsatix.tienda.core.ui.model.GenericListUi;
import no.norsatix.tienda.core.ui.model.UiModel;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.product.ProductListItem;
import no.norsatix.tienda.core.ui.model.product.ShopList;
import no.norsatix.tienda.core.ui.model.sanity.CtaBlockUi;
import no.norsatix.tienda.core.ui.model.sanity.TextBlockUi;
import no.norsatix.tienda.feature.address.AddressSearchScreenComposeKt;
import no.norsatix.tienda.feature.authentication.model.cell.ChangePasswordModel;
import no.norsatix.tienda.feature.authentication.model.cell.SignUpAddressModel;
import no.norsatix.tienda.feature.authentication.model.cell.SignUpBirthModel;
import no.norsatix.tienda.feature.authentication.model.cell.SignUpNameModel;
import no.norsatix.tienda.feature.authentication.model.cell.SignUpPasswordModel;
import no.norsatix.tienda.feature.authentication.screen.SignUpAddressScreenKt;
import no.norsatix.tienda.feature.authentication.screen.SignUpBirthScreenKt;
import no.norsatix.tienda.feature.authentication.screen.SignUpNameScreenKt;
import no.norsatix.tienda.feature.authentication.screen.SignUpPasswordScreenKt;
import no.norsatix.tienda.feature.cart.ui.cell.CellDinnersInCartKt;
import no.norsatix.tienda.feature.featureflag.FeatureFlagSettingScreenKt;
import no.norsatix.tienda.feature.featureflag.model.FeatureFlag;
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderedProductImageKt;
import no.norsatix.tienda.feature.orderDetails.complaints.SelectRefundOptionScreenKt;
import no.norsatix.tienda.feature.orderDetails.complaints.image.ComplaintImageKt;
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems;
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus;
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel;
import no.norsatix.tienda.feature.orderDetails.model.Requirement;
import no.norsatix.tienda.feature.orderDetails.orderInfo.OrderInfoScreenKt;
import no.norsatix.tienda.feature.orderDetails.removeItems.DisabledSpinnerKt;
import no.norsatix.tienda.feature.orderDetails.removeItems.RemovableItemKt;
import no.norsatix.tienda.feature.orders.PaymentInformationPillKt;
import no.norsatix.tienda.feature.orders.cell.CellOrderEmptyStateKt;
import no.norsatix.tienda.feature.orders.cell.CellOrderKt;
import no.norsatix.tienda.feature.orders.model.OrderListItems;
import no.norsatix.tienda.feature.password.PasswordResetScreenKt;
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi;
import no.norsatix.tienda.feature.paymentsProfile.ui.CardIssuerIconKt;
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailsScreenKt;
import no.norsatix.tienda.feature.recipe.model.RecipeTip;
import no.norsatix.tienda.feature.search.model.SearchSuggestionUiItem;
import no.norsatix.tienda.feature.shoplist.cell.OrderedShopListKt;

public final class ScreenComposer implements Function2 {
    /**
     * Passed as the target's second argument, with a type that depends on classId, for example
     * Function1, Function0, ImageLoader, ResourceHelper, ProductListItem.Tag, PaymentStatus or
     * ScreenContent.
     */
    public final Object $composable;
    /**
     * Chooses the branch in invoke: 0 to 28 map to the listed cases, and any other value,
     * negatives included, runs the default.
     */
    public final int classId;
    /**
     * Passed as the target's first argument. It is usually a UI model, but it is a Function0 for
     * case 6, a RootNavGraph for case 13, and a String for cases 8, 14, 20 and 21.
     */
    public final Object $screen;
    /**
     * Change flags handed on as they are to each target except case 13, which sets bit 0 and then
     * passes them through updateChangedFlags.
     */
    public final int $$changed;

    /**
     * Parameter order differs from field order: the first int is the change flags and the second
     * is the class id. Swapping them at a call site selects another target and usually fails in
     * the casts.
     */
    public ScreenComposer(int i, int i2, Object obj, Object obj2) {
        this.classId = i2;
        this.$screen = obj;
        this.$composable = obj2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a ComposerHandle and the second an Integer, and a null
        // Integer fails on unboxing in every branch, since case 13 also calls intValue.
        int i = this.classId;
        ComposerHandle composer = (ComposerHandle) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // Example: with classId 0, invoke casts $screen to TiendaInput and $composable to
                // Function1, and a wrongly typed stored object surfaces as ClassCastException here
                // at invoke time, not in the constructor.
                return AddressSearchScreenComposeKt.inputRestart((TiendaInput) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 1:
                // Every case but 13 follows this five-argument shape: first object, second object,
                // stored flags, composer, incoming integer.
                return CardIssuerIconKt.recomposeCardIssuerIcon((PaymentCardUi) this.$screen, (ResourceHelper) this.$composable, this.$$changed, composer, num.intValue());
            case 2:
                return CellCtaBlockKt.recomposeCtaBlock((CtaBlockUi) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 3:
                return CellDinnersInCartKt.recomposeDinnersInCart((PickupSlotState) this.$screen, (ImageLoader) this.$composable, this.$$changed, composer, num.intValue());
            case 4:
                return CellExtraLineItemKt.recomposeExtraLineItem((OrderDetailsUIItems.OrderedExtraLineItem) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 5:
                return CellLogoutKt.recomposeLogout((BlockItemUi.LogOutUi) this.$screen, (Function0) this.$composable, this.$$changed, composer, num.intValue());
            case 6:
                // Roles are reversed compared with most cases: the Function0 comes from $screen
                // and the UiModel.Empty from $composable.
                return CellOrderEmptyStateKt.recomposeOrderEmptyState((Function0) this.$screen, (UiModel.Empty) this.$composable, this.$$changed, composer, num.intValue());
            case 7:
                // ModifierCompanion is passed as the second object here, not a callback.
                return CellOrderKt.recomposeOrderContent((OrderListItems.OrderContentUi) this.$screen, (ModifierCompanion) this.$composable, this.$$changed, composer, num.intValue());
            case 8:
                // Here $screen must be a String and $composable a ProductListItem.Tag.
                return CellOrderedProductImageKt.invokeCellOrderedProductImage((String) this.$screen, (ProductListItem.Tag) this.$composable, this.$$changed, composer, num.intValue());
            case 9:
                return CellSearchSuggestionKt.invokeSearchSuggestion((SearchSuggestionUiItem) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 10:
                return CellTextBlockKt.recomposeTextBlock((TextBlockUi) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 11:
                return ComplaintImageKt.recomposeRequirement((Requirement) this.$screen, (ResourceHelper) this.$composable, this.$$changed, composer, num.intValue());
            case 12:
                return ComposableExtensionsKt.recomposeItem((ComposableItem) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 13:
                // This branch ignores the incoming integer apart from unboxing it, passes no
                // separate flags argument of its own, and returns Unit instead of the callee's
                // result.
                ScreenContent screenContent = (ScreenContent) this.$composable;
                num.intValue();
                // Bit 0 is forced on before updateChangedFlags, so stored flags of 4 become 5 and
                // flags of 5 stay 5.
                NavGraphHost.render((RootNavGraph) this.$screen, screenContent, composer, ComposeFlagsKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 14:
                return DisabledSpinnerKt.recomposeDisabledSpinner((String) this.$screen, (ResourceHelper) this.$composable, this.$$changed, composer, num.intValue());
            case 15:
                return FeatureFlagSettingScreenKt.recomposeFeatureFlag((FeatureFlag) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 16:
                // ImageLoader is the second object here, as in case 3.
                return KTabKt.recomposeTab((TiendaTab) this.$screen, (ImageLoader) this.$composable, this.$$changed, composer, num.intValue());
            case 17:
                return OrderInfoScreenKt.showOrderInfo((GenericListUi) this.$screen, (Function0) this.$composable, this.$$changed, composer, num.intValue());
            case 18:
                return OrderedShopListKt.OrderedDinnerListContent((ShopList) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 19:
                return PasswordResetScreenKt.recomposeChangePassword((ChangePasswordModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 20:
                // Both objects are plain values here, a String and a PaymentStatus, with no
                // callback.
                return PaymentInformationPillKt.recomposePaymentPill((String) this.$screen, (PaymentStatus) this.$composable, this.$$changed, composer, num.intValue());
            case 21:
                return ProductRowViewKt.invokeChangeButton((String) this.$screen, (Function0) this.$composable, this.$$changed, composer, num.intValue());
            case 22:
                return RecipeDetailsScreenKt.renderRecipeTipCell((RecipeTip) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 23:
                return RecipeSuggestionKt.invokeRecipeSuggestion((BlockItemUi.RecipeSuggestionUi) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 24:
                return RemovableItemKt.invokeSelectQuantityDropDown((RemovableItemUiModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 25:
                // Like cases 1, 11 and 14, this target takes a ResourceHelper second, and its
                // first object must be a CountryOfOriginState.
                return SelectRefundOptionScreenKt.recomposeRefundOption((CountryOfOriginState) this.$screen, (ResourceHelper) this.$composable, this.$$changed, composer, num.intValue());
            case 26:
                // Cases 26 to 28 and the default each take a sign-up model first and a Function1
                // callback second.
                return SignUpAddressScreenKt.recomposeSignUpAddress((SignUpAddressModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 27:
                return SignUpBirthScreenKt.recomposeSignUpBirth((SignUpBirthModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            case 28:
                return SignUpNameScreenKt.recomposeSignUpName((SignUpNameModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
            default:
                // Reached for classId 29 and for any id outside 0 to 28, so an unknown id still
                // runs this call and fails with ClassCastException unless $screen is a
                // SignUpPasswordModel or null.
                return SignUpPasswordScreenKt.recomposeSignUpPassword((SignUpPasswordModel) this.$screen, (Function1) this.$composable, this.$$changed, composer, num.intValue());
        }
    }
}
