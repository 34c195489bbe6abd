/*
 * Stores four untyped arguments plus a changed-flags int and, when invoked with a Composer and an
 * Integer, forwards them to one of seventeen screen or cell functions chosen by kind. Kinds 0 to
 * 15 each map to their own case, and any other value, negatives included, falls through to the
 * bottom-bar function. What subject, extra, dependency and helper hold differs per kind, and each
 * case casts them, so the constructor used must put the matching types in the matching fields or
 * the call fails with ClassCastException. Every target receives the stored changed value, then the
 * composer, then the incoming int.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.app.CartBadge;
import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.onboarding.OnboardingSheetListItem;
import no.norsatix.tienda.data.repository.shoplist.ListMode;
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel$ListsToConvert;
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel$NoListsToConvert;
import no.norsatix.tienda.feature.authentication.screen.SignUpPasswordScreenKt;
import no.norsatix.tienda.feature.base.TiendaBottomBarKt;
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositDataModel;
import no.norsatix.tienda.feature.bottleDeposits.view.BottleDepositScreenKt;
import no.norsatix.tienda.feature.cart.model.DinnersInCartUi;
import no.norsatix.tienda.feature.cart.ui.cell.CellDinnersInCartKt;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheetKt;
import no.norsatix.tienda.feature.countryOfOrigin.model.CountryOfOriginSheetUiModel$HasNoVeggiesUiModel;
import no.norsatix.tienda.feature.notifications.NotificationScreenKt;
import no.norsatix.tienda.feature.onboarding.CellOnboardingPopUpKt;
import no.norsatix.tienda.feature.orderDetails.complaints.ComplaintItemCardKt;
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel;
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel;
import no.norsatix.tienda.feature.orderDetails.removeItems.RemovableItemKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.EditDinnerNameAndDescriptionKt;
import no.norsatix.tienda.feature.search.model.SearchRecipeUiItem;
import no.norsatix.tienda.feature.search.product.CellSearchRecipeKt;
import no.norsatix.tienda.feature.shoplist.ListToDinnerImporterScreenKt;
import no.norsatix.tienda.feature.shoplist.ShoplistDetailScreenKt;
import no.norsatix.tienda.feature.shoplist.cell.CellFeaturedListsKt;
import no.norsatix.tienda.feature.shoplist.model.ShopListDetail;
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingBottomSheetKt;
import no.norsatix.tienda.feature.survey.postshopping.ui.SurveyFreeTextFieldKt;

// One restart lambda shared by several screens; kind selects which content is re-invoked.
public final class ScreenContentLambda implements Function2 {
    public final int kind;
    /**
     * The four generic slots below have a type fixed per kind by the casts in invoke.
     */
    public final Object subject;
    public final Object extra;
    public final Object dependency;
    public final Object helper;
    /**
     * Passed to the target ahead of the composer, separate from the int that invoke receives.
     */
    public final int changed;

    /**
     * Takes changed first and kind second, then stores each remaining argument in the field of the
     * same name.
     */
    public ScreenContentLambda(int changed, int kind, Object subject, Object extra, Object dependency, Object helper) {
        this.kind = kind;
        this.subject = subject;
        this.extra = extra;
        this.dependency = dependency;
        this.helper = helper;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be the Composer and obj2 an Integer in every case; a null obj2 fails when it is
        // unboxed.
        switch (kind) {
            // Bottle deposit screen: subject is the data model and extra the actions, followed by
            // dependency as image loader and then helper as resource helper.
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return BottleDepositScreenKt.bottleDepositContent((BottleDepositDataModel) subject,
                            (BottleDepositActions) extra, (ImageLoader) dependency, (ResourceHelper) helper, changed,
                            composer, intValue);
                }
            // Dinners-in-cart cell: helper comes before dependency and the Function1 in extra
            // comes last, the layout the ImageLoader constructor fills.
            case 1:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return CellDinnersInCartKt.dinnersInCartCell((DinnersInCartUi) subject, (ResourceHelper) helper,
                            (ImageLoader) dependency, (Function1) extra, changed, composer, intValue);
                }
            // Featured lists cell, with the same argument layout as kind 1.
            case 2:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return CellFeaturedListsKt.featuredListsCell((BlockItemUi.FeaturedProductListsUi) subject,
                            (ResourceHelper) helper, (ImageLoader) dependency, (Function1) extra, changed, composer,
                            intValue);
                }
            // Onboarding pop-up cell: extra is a String and helper a Function0, passed after the
            // image loader in dependency.
            case 3:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return CellOnboardingPopUpKt.onboardingPopUpCell((OnboardingSheetListItem) subject, (String) extra,
                            (ImageLoader) dependency, (Function0) helper, changed, composer, intValue);
                }
            // Search recipe cell: the order is dependency, helper, extra, swapping the first two
            // relative to kinds 1 and 2; the SearchRecipeUiItem constructor sets this kind.
            case 4:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return CellSearchRecipeKt.searchRecipeCell((SearchRecipeUiItem) subject, (ImageLoader) dependency,
                            (ResourceHelper) helper, (Function1) extra, changed, composer, intValue);
                }
            // Complaint item card, with the same layout as kind 1.
            case 5:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return ComplaintItemCardKt.complaintItemCard((ComplaintItemUiModel) subject,
                            (ResourceHelper) helper, (ImageLoader) dependency, (Function1) extra, changed, composer,
                            intValue);
                }
            // Country-of-origin content for the no-vegetables model: subject is a ContentScope and
            // helper comes before a Function0 in dependency, matching the CallbackReference
            // constructor's layout.
            case 6:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return CountryOfOriginBottomSheetKt.hasNoVeggiesContent((ContentScope) subject,
                            (CountryOfOriginSheetUiModel$HasNoVeggiesUiModel) extra, (ResourceHelper) helper,
                            (Function0) dependency, changed, composer, intValue);
                }
            // Dinner name and description editor: two Strings, then helper, then a Function1 in
            // dependency.
            case 7:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return EditDinnerNameAndDescriptionKt.editDinnerNameAndDescription((String) subject,
                            (String) extra, (ResourceHelper) helper, (Function1) dependency, changed, composer,
                            intValue);
                }
            // List import content for the model that has lists to convert: a ContentScope, the
            // model, then helper and a Function1 in dependency.
            case 8:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return ListToDinnerImporterScreenKt.listsToConvertContent((ContentScope) subject,
                            (ListToDinnerImporterModel$ListsToConvert) extra, (ResourceHelper) helper,
                            (Function1) dependency, changed, composer, intValue);
                }
            // Same layout as kind 8, with the model that has no lists to convert in extra.
            case 9:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return ListToDinnerImporterScreenKt.noListsToConvertContent((ContentScope) subject,
                            (ListToDinnerImporterModel$NoListsToConvert) extra, (ResourceHelper) helper,
                            (Function1) dependency, changed, composer, intValue);
                }
            // Notification item: extra is a UiModifier and helper a Function1, passed after the
            // image loader.
            case 10:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return NotificationScreenKt.notificationItem((NotificationEntry) subject, (UiModifier) extra,
                            (ImageLoader) dependency, (Function1) helper, changed, composer, intValue);
                }
            // Removable item: subject is an ItemScope, and helper comes before a Function1 in
            // dependency, as in kinds 6 to 9.
            case 11:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return RemovableItemKt.removableItem((ItemScope) subject, (RemovableItemUiModel) extra,
                            (ResourceHelper) helper, (Function1) dependency, changed, composer, intValue);
                }
            // Shopping list detail content: extra is the ListMode and dependency a Function0,
            // passed after helper.
            case 12:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return ShoplistDetailScreenKt.shoplistDetailContent((ShopListDetail) subject, (ListMode) extra,
                            (ResourceHelper) helper, (Function0) dependency, changed, composer, intValue);
                }
            // Password sign-up content: three Strings in subject, extra and dependency, then a
            // Function1 in helper.
            case 13:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return SignUpPasswordScreenKt.signUpPasswordContent((String) subject, (String) extra,
                            (String) dependency, (Function1) helper, changed, composer, intValue);
                }
            // Slot picker onboarding: subject is the modifier and extra the Navigation, followed
            // by the image loader and a Function1.
            case 14:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return SlotPickerOnboardingBottomSheetKt.slotPickerOnboardingContent((UiModifier) subject,
                            (Navigation) extra, (ImageLoader) dependency, (Function1) helper, changed, composer,
                            intValue);
                }
            // Survey free-text field: a ContentScope and two Strings, then a Function1 in helper.
            case 15:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return SurveyFreeTextFieldKt.surveyFreeTextField((ContentScope) subject, (String) extra,
                            (String) dependency, (Function1) helper, changed, composer, intValue);
                }
            // Any kind outside 0 to 15 lands here and draws the bottom bar, with a navigator, a
            // modifier, a cart badge and a config taken in field order.
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return TiendaBottomBarKt.tiendaBottomBar((BottomBarNavigator) subject, (UiModifier) extra,
                            (CartBadge) dependency, (BottomBarConfig) helper, changed, composer, intValue);
                }
        }
    }

    /**
     * Puts a resource helper in helper and the callback in dependency, the layout that kinds 6, 7,
     * 8, 9, 11 and 12 cast to.
     */
    public ScreenContentLambda(Object subject, Object extra, ResourceHelper resourceHelper, CallbackReference callback,
            int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.extra = extra;
        this.helper = resourceHelper;
        this.dependency = callback;
        this.changed = changed;
    }

    /**
     * Layout for kinds 1, 2, 4 and 5: the resource helper goes in helper, the image loader in
     * dependency and the Function1 in extra.
     */
    public ScreenContentLambda(Object subject, ResourceHelper resourceHelper, ImageLoader imageLoader,
            Function1 function, int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.helper = resourceHelper;
        this.dependency = imageLoader;
        this.extra = function;
        this.changed = changed;
    }

    /**
     * Fixes kind to 4 and otherwise fills the fields like the constructor above.
     */
    public ScreenContentLambda(SearchRecipeUiItem subject, ImageLoader imageLoader, ResourceHelper resourceHelper,
            Function1 function, int changed) {
        this.kind = 4;
        this.subject = subject;
        this.dependency = imageLoader;
        this.helper = resourceHelper;
        this.extra = function;
        this.changed = changed;
    }
}
