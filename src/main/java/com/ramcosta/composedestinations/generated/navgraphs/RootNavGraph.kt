/*
 * Declares the single navigation graph the nav host is built from: its route, its start
 * destination with that destination's default arguments, the full set of destinations it can
 * reach, and its default transitions. The graph's argument type is the start screen's HomeNavArgs,
 * so building the graph's arguments from a Bundle or a SavedStateHandle is delegated to
 * HomeDestination. Destinations come from two packages, and both kinds sit side by side in one
 * flat list. Navigating to a destination means building a Direction from that destination's spec,
 * which the host matches against the routes of the listed destinations.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.generated.destinations.AccountDestination
import com.ramcosta.composedestinations.generated.destinations.AccountPreferencesDestination
import com.ramcosta.composedestinations.generated.destinations.PasswordResetDestination
import com.ramcosta.composedestinations.generated.destinations.SignUpDestination
import com.ramcosta.composedestinations.generated.destinations.UnavailableProductsDestination
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import com.ramcosta.composedestinations.generated.destinations.ListToDinnerImporterDestination
import com.ramcosta.composedestinations.generated.destinations.FilterScreenDestination
import com.ramcosta.composedestinations.generated.destinations.DinnerBuilderDestination
import com.ramcosta.composedestinations.generated.destinations.DinnerNameDestination
import com.ramcosta.composedestinations.generated.destinations.BarcodeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.CartDestination
import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import com.ramcosta.composedestinations.generated.destinations.CommercialListDetailDestination
import com.ramcosta.composedestinations.generated.destinations.ForYouDestination
import com.ramcosta.composedestinations.generated.destinations.HomeDestination
import com.ramcosta.composedestinations.generated.destinations.LastOrderDestination
import com.ramcosta.composedestinations.generated.destinations.BottleDepositsDestination
import com.ramcosta.composedestinations.generated.destinations.LanguagePickerDestination
import com.ramcosta.composedestinations.generated.destinations.CustomerSupportOpenerDestination
import com.ramcosta.composedestinations.generated.destinations.FeatureFlagSettingDestination
import com.ramcosta.composedestinations.generated.destinations.DebugDestination
import com.ramcosta.composedestinations.generated.destinations.DesignDestination
import com.ramcosta.composedestinations.generated.destinations.ChangeBackendDestination
import com.ramcosta.composedestinations.generated.destinations.ChangeVersionDestination
import com.ramcosta.composedestinations.generated.destinations.FeatureComponentsDestination
import com.ramcosta.composedestinations.generated.destinations.SnackbarsDestination
import com.ramcosta.composedestinations.generated.destinations.PostShoppingSurveyPreviewDestination
import com.ramcosta.composedestinations.generated.destinations.InAppReviewDestination
import com.ramcosta.composedestinations.generated.destinations.AppIconPickerDestination
import com.ramcosta.composedestinations.generated.destinations.CardDestination
import com.ramcosta.composedestinations.generated.destinations.ChipDestination
import com.ramcosta.composedestinations.generated.destinations.FilterChipDestination
import com.ramcosta.composedestinations.generated.destinations.PillDestination
import com.ramcosta.composedestinations.generated.destinations.SectionHeaderDestination
import com.ramcosta.composedestinations.generated.destinations.DividerDestination
import com.ramcosta.composedestinations.generated.destinations.CalloutMessageDestination
import com.ramcosta.composedestinations.generated.destinations.TipDestination
import com.ramcosta.composedestinations.generated.destinations.SelectDestination
import com.ramcosta.composedestinations.generated.destinations.LoyaltyDestination
import com.ramcosta.composedestinations.generated.destinations.OnboardingDestination
import com.ramcosta.composedestinations.generated.destinations.NotificationsDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryOptionsDestination
import com.ramcosta.composedestinations.generated.destinations.PaymentsProfileDestination
import com.ramcosta.composedestinations.generated.destinations.NotificationsPermissionDestination
import com.ramcosta.composedestinations.generated.destinations.ProductsDestination
import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import com.ramcosta.composedestinations.generated.destinations.RecipesDestination
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import com.ramcosta.composedestinations.generated.destinations.CancelRecurringDeliveryDestination
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotReceiptDestination
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListAddProductsDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListAddToDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListEditDestination
import com.ramcosta.composedestinations.generated.destinations.SignupSurveyDestination
import com.belretec.messenger.support.UnsupportedClientScreenDestination
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import com.ramcosta.composedestinations.generated.destinations.AccountDetailDestination
import com.ramcosta.composedestinations.generated.destinations.AddressSearchDestination
import com.ramcosta.composedestinations.generated.destinations.CampaignDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryWizardDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryAddressListDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryAddressEditDestination
import com.ramcosta.composedestinations.generated.destinations.SlotPickerOnboardingDestination
import com.ramcosta.composedestinations.generated.destinations.NextWeekSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.CancelSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.OrderDetailsDestination
import com.ramcosta.composedestinations.generated.destinations.OrdersListDestination
import com.ramcosta.composedestinations.generated.destinations.OrderedMealsDestination
import com.ramcosta.composedestinations.generated.destinations.RemoveItemsDestination
import com.ramcosta.composedestinations.generated.destinations.ProductDetailDestination
import com.ramcosta.composedestinations.generated.destinations.OrderInfoDestination
import com.ramcosta.composedestinations.generated.destinations.PostShoppingSurveyDestination
import com.ramcosta.composedestinations.generated.destinations.SanityCampaignDestination
import com.ramcosta.composedestinations.generated.destinations.SectionListingDestination
import com.ramcosta.composedestinations.generated.destinations.SelectComplaintItemsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SelectRefundOptionScreenDestination
import com.belretec.messenger.support.SelectComplaintReasonsDestination
import com.ramcosta.composedestinations.generated.destinations.HomeNavArgs
import com.ramcosta.composedestinations.generated.destinations.CheckoutRecommendationDestination
import com.ramcosta.composedestinations.generated.destinations.ChangeProductDestination
import com.belretec.messenger.support.CountryOfOriginBottomSheetDestination
import com.belretec.messenger.support.TabsScreenDestination
import com.belretec.messenger.support.LoginDestination
import com.belretec.messenger.support.ReferralDestination
import com.belretec.messenger.support.ImageViewerDestination
import com.belretec.messenger.support.StepperInfoDestination
import com.ramcosta.composedestinations.generated.destinations.RecipeListDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

/**
 * The app's one graph. It starts at the home tab with its default arguments.
 */
object RootNavGraph : BaseRoute(), TypedNavHostGraphSpec<HomeNavArgs> {

    /**
     * The type parameter ties the graph's start arguments to HomeNavArgs. Changing the start
     * screen means changing this type, defaultStartArgs, and both argsFrom overloads together, or
     * the code will not compile.
     */
    override val startRoute: TypedRoute<HomeNavArgs> = HomeDestination

    /**
     * Built with every constructor default, so HomeNavArgs must stay constructible with no
     * arguments for the graph to have a start direction.
     */
    override val defaultStartArgs = HomeNavArgs()

    /**
     * Kotlin initializes object properties in declaration order, so this line must stay below
     * startRoute and defaultStartArgs. If it moved above them, it would read them while still null
     * during initialization and fail when the object is first used. The result is
     * HomeDestination's route filled with the default arguments.
     */
    override val defaultStartDirection: Direction = startRoute(defaultStartArgs)

    /**
     * A getter, so each read builds a new list. Only destinations listed here are registered in
     * the graph, so a new screen must be added here before a Direction to it can be navigated to;
     * order in the list has no effect on which screen a route opens.
     */
    override val destinations: List<DestinationSpec>
        get() = listOf<DestinationSpec>(
            AccountDestination,
            AccountDetailDestination,
            LoginDestination,
            AccountPreferencesDestination,
            PasswordResetDestination,
            SignUpDestination,
            AddressSearchDestination,
            BarcodeScreenDestination,
            CampaignDestination,
            CartDestination,
            CategoryListDestination,
            CommercialListDetailDestination,
            DeliveryWizardDestination,
            DeliveryAddressListDestination,
            DeliveryAddressEditDestination,
            SlotPickerOnboardingDestination,
            NextWeekSlotReservationDestination,
            CancelSlotReservationDestination,
            ForYouDestination,
            HomeDestination,
            LastOrderDestination,
            LoyaltyDestination,
            OnboardingDestination,
            FeatureFlagSettingDestination,
            DebugDestination,
            DesignDestination,
            ChangeBackendDestination,
            ChangeVersionDestination,
            FeatureComponentsDestination,
            SnackbarsDestination,
            PostShoppingSurveyPreviewDestination,
            InAppReviewDestination,
            AppIconPickerDestination,
            CardDestination,
            ChipDestination,
            FilterChipDestination,
            PillDestination,
            SectionHeaderDestination,
            DividerDestination,
            CalloutMessageDestination,
            TipDestination,
            SelectDestination,
            TabsScreenDestination,
            LanguagePickerDestination,
            CustomerSupportOpenerDestination,
            NotificationsDestination,
            DeliveryOptionsDestination,
            BottleDepositsDestination,
            PaymentsProfileDestination,
            ReferralDestination,
            NotificationsPermissionDestination,
            OrderDetailsDestination,
            OrderInfoDestination,
            OrdersListDestination,
            OrderedMealsDestination,
            RemoveItemsDestination,
            PostShoppingSurveyDestination,
            ProductDetailDestination,
            ProductsDestination,
            RecipeDetailDestination,
            RecipesDestination,
            RecurringSlotsDestination,
            RecurringSlotReceiptDestination,
            CancelRecurringDeliveryDestination,
            SanityCampaignDestination,
            SearchDestination,
            SectionListingDestination,
            SelectComplaintItemsScreenDestination,
            SelectComplaintReasonsDestination,
            SelectRefundOptionScreenDestination,
            ShopListAddProductsDestination,
            ShopListAddToDestination,
            ShopListDetailDestination,
            ShopListEditDestination,
            SignupSurveyDestination,
            UnsupportedClientScreenDestination,
            WebViewDestination,
            UnavailableProductsDestination,
            ShoppingListsDestination,
            ListToDinnerImporterDestination,
            FilterScreenDestination,
            DinnerBuilderDestination,
            DinnerNameDestination,
            CheckoutRecommendationDestination,
            ChangeProductDestination,
            CountryOfOriginBottomSheetDestination,
            RecipeListDestination,
            ImageViewerDestination,
            StepperInfoDestination,
        )

    /**
     * The graph-wide enter and exit animation style, a fade, which the host applies to
     * destinations in this graph.
     */
    override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions

    /**
     * The graph's own route, which is separate from the start route: navigating to "root" enters
     * the graph, and the graph then shows HomeDestination.
     */
    override val route: String = "root"

    /**
     * The graph's arguments are the start screen's, so any exception HomeDestination.argsFrom
     * raises for a missing key surfaces here unchanged.
     */
    override fun argsFrom(bundle: Bundle?): HomeNavArgs = HomeDestination.argsFrom(bundle)

    /**
     * Same delegation as for the Bundle, so saved-state restoration of the graph's arguments
     * follows HomeDestination's rules.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): HomeNavArgs = HomeDestination.argsFrom(savedStateHandle)

    /**
     * Gives the graph a fixed name in logs and debugging output instead of the default object
     * identity string.
     */
    override fun toString(): String = "RootNavGraph"
}
