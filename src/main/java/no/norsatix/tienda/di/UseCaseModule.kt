/*
 * Registers the app's use cases with Koin so that screens and view models can ask for them by type
 * instead of building them. Each `get()` inside a definition is resolved when the use case is
 * created, matched by the constructor parameter's type, or by a `named` qualifier where one is
 * given. `factory` entries build a fresh instance on every request, while `single` entries are
 * built once on first request and then shared. Entries whose lambda declares parameters need the
 * caller to supply those values, in the declared order, when resolving them.
 */
package no.norsatix.tienda.di

import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.data.usecase.perks.PerksUseCase
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.named

import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.user.mapStateToBool
import no.norsatix.tienda.data.usecase.ShimmeringUseCase
import no.norsatix.tienda.data.usecase.address.DeliveryAddressDetailUseCase
import no.norsatix.tienda.data.usecase.address.DeliveryAddressListUseCase
import no.norsatix.tienda.data.usecase.address.DeliveryOptionsUseCase
import no.norsatix.tienda.data.usecase.address.DoorstepWizardUseCase
import no.norsatix.tienda.data.usecase.bottledeposits.BottleDepositsUseCase
import no.norsatix.tienda.data.usecase.campaign.CampaignUseCase
import no.norsatix.tienda.data.usecase.campaign.SanityUseCase
import no.norsatix.tienda.data.usecase.campaign.SanityUseCaseImpl
import no.norsatix.tienda.data.usecase.cart.ValidationUseCase
import no.norsatix.tienda.data.usecase.category.CategoryAndProductUseCase
import no.norsatix.tienda.data.usecase.category.CategoryListUseCase
import no.norsatix.tienda.data.usecase.checkout.CheckoutRecommendationsUseCase
import no.norsatix.tienda.data.usecase.complaints.ComplaintUseCase
import no.norsatix.tienda.data.usecase.configuration.LanguagePickerUseCase
import no.norsatix.tienda.data.usecase.configuration.ShowNotificationPermissionUseCase
import no.norsatix.tienda.data.usecase.countryOfOrigin.CountryOfOriginUseCase
import no.norsatix.tienda.data.usecase.foryou.ForYouUseCase
import no.norsatix.tienda.data.usecase.home.HomeUseCase
import no.norsatix.tienda.data.usecase.lastorder.LastOrderUseCase
import no.norsatix.tienda.data.usecase.list.BuyableListUseCase
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterUseCase
import no.norsatix.tienda.data.usecase.notifications.NotificationsUseCase
import no.norsatix.tienda.data.usecase.onboarding.OnboardingUseCase
import no.norsatix.tienda.data.usecase.orderList.OrderListUseCase
import no.norsatix.tienda.data.usecase.payment.PaymentsProfileUseCase
import no.norsatix.tienda.data.usecase.perks.PerksUseCaseImpl
import no.norsatix.tienda.data.usecase.products.LoadMoreProductUseCase
import no.norsatix.tienda.data.usecase.recipe.RecipeListUseCase
import no.norsatix.tienda.data.usecase.recipe.RecipeMainUseCase
import no.norsatix.tienda.data.usecase.removeorderitems.RemoveItemsUseCase
import no.norsatix.tienda.data.usecase.sectionlisting.SectionListingUseCase
import no.norsatix.tienda.data.usecase.signup.SignUpUseCase
import no.norsatix.tienda.data.usecase.slotpicker.CancelSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.NextWeekSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.NextWeekSlotReservationUseCaseImpl
import no.norsatix.tienda.data.usecase.slotpicker.ReserveDeliverySlotUseCase
import no.norsatix.tienda.data.usecase.slotpicker.ReserveDeliverySlotUseCaseImpl
import no.norsatix.tienda.data.usecase.slotpicker.SlotPickerOnboardingUseCase
import no.norsatix.tienda.data.usecase.slotpicker.SlotPickerOnboardingUseCaseImpl
import no.norsatix.tienda.data.usecase.support.CustomerSupportConfigUseCase
import no.norsatix.tienda.data.usecase.survey.SignupSurveyUseCase
import no.norsatix.tienda.data.usecase.survey.SignupSurveyUseCaseImpl
import no.norsatix.tienda.data.usecase.user.GetIterableTokenUseCase
import no.norsatix.tienda.data.usecase.user.PasswordResetUseCase
import no.norsatix.tienda.feature.authentication.model.PasswordResetData
import no.norsatix.tienda.feature.cart.coupon.CouponUseCase
import no.norsatix.tienda.feature.cart.unavailableProducts.UnavailableProductsUseCase
import no.norsatix.tienda.feature.orderDetails.OrderDetailsUseCase
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductUseCase
import no.norsatix.tienda.feature.products.filter.filterandsort.FilterAndSortUseCase
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderUseCase
import no.norsatix.tienda.feature.recipe.dinner.DinnerTitlesUseCase
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotUseCase

/**
 * Must be loaded into the Koin application together with the modules that provide the repositories
 * and helpers used here; a use case whose dependency isn't registered fails only when it is first
 * requested, not at startup.
 */
val useCaseModule = module {
    factory { NotificationsUseCase(get(), get(), get()) }
    factory { CouponUseCase(get()) }
    // `bind` also registers this definition under the PerksUseCase interface, so a request for
    // either type gets a new PerksUseCaseImpl; the slot-picker Impl entries below follow the same
    // pattern.
    factory { PerksUseCaseImpl(get(), get()) } bind PerksUseCase::class
    // Held as one shared instance, so any state OrderDetailsUseCase keeps is seen by every screen
    // that resolves it, for as long as the Koin container lives.
    single { OrderDetailsUseCase(get(), get(), get(), get(), get(), get(), get()) }
    single { RecurringSlotUseCase(get(), get()) }
    factory { OrderListUseCase(get()) }
    factory { OnboardingUseCase(get(), get(), get()) }
    factory { ShowNotificationPermissionUseCase(get(), get()) }
    factory { RecipeListUseCase(get(), get()) }
    factory { RecipeMainUseCase(get(), get(), get(), get()) }
    factory { LoadMoreProductUseCase(get()) }
    factory { UnavailableProductsUseCase(get(), get()) }
    factory { ValidationUseCase(get(), get(), get(), get()) }
    factory { ChangeProductUseCase(get(), get(), get(), get()) }
    factory { CancelSlotReservationUseCase(get()) }
    factory { PaymentsProfileUseCase(get()) }
    factory { BottleDepositsUseCase(get(), get(), get()) }
    factory { BuyableListUseCase(get(), get()) }
    factory { SlotPickerOnboardingUseCaseImpl(get(), get(), get()) } bind SlotPickerOnboardingUseCase::class
    factory { GetIterableTokenUseCase(get()) }
    single { CustomerSupportConfigUseCase(get(), get(), get()) }
    factory { CheckoutRecommendationsUseCase(get(), get(), get(), get()) }
    factory { CategoryListUseCase(get(), get(), get(), get(), get()) }
    factory { CategoryAndProductUseCase(get(), get(), get()) }
    factory { LastOrderUseCase(get(), get(), get(), get(), get()) }
    factory { HomeUseCase(get(), get(), get(), get(), get()) }
    factory { ShimmeringUseCase(get()) }
    factory { NextWeekSlotReservationUseCaseImpl(get()) } bind NextWeekSlotReservationUseCase::class
    factory { ReserveDeliverySlotUseCaseImpl(get()) } bind ReserveDeliverySlotUseCase::class
    single { ComplaintUseCase(get()) }
    factory { ForYouUseCase(get(), get(), get(), get(), get(), get(), get()) }
    factory { CountryOfOriginUseCase(get(), get()) }
    // The address being edited: its id and its text, both null for a new address (the form's
    // arguments, in the address form's order).
    factory { (addressId: String?, address: String?) ->
        DeliveryAddressDetailUseCase(
            addressId = addressId,
            address = address,
            resourceHelper = get(),
            addressSearchRepository = get(),
            addressRepository = get(),
        )
    }
    // The qualifier is picked at runtime from the caller's string: passing "Category" resolves the
    // same named dependency that SectionListingUseCase receives below, and a string with no
    // matching named definition makes resolution fail.
    factory { (filterType: String) -> FilterAndSortUseCase(get(), get(qualifier = named(filterType)), get()) }
    // The navigation argument is turned into PasswordResetData before construction, and the event
    // stream is taken from the AppEventsHelper instance at creation time rather than injected as
    // its own dependency.
    factory { (passwordReset: PasswordReset) ->
        PasswordResetUseCase(
            PasswordResetData.fromArgs(passwordReset),
            events = get<AppEventsHelper>().events,
            resourceHelper = get(),
            analyticsHelper = get(),
            userRepository = get(),
        )
    }
    factory {
        // Resolved for each new SignUpUseCase, so contactEmail is read from the repository as it
        // stands when that instance is built.
        val configurationRepository = get<ConfigurationRepository>()
        SignUpUseCase(
            deliveryAddressSearchRepository = get(),
            contactEmail = configurationRepository.contactEmail,
            userApi = get(),
            events = get<AppEventsHelper>().events,
            resourceHelper = get(),
            analyticsHelper = get(),
            userRepository = get(),
        )
    }
    // Because this is a single, mapStateToBool runs only when the instance is first created; every
    // later request gets that same object with the value built then.
    single {
        DeliveryOptionsUseCase(
            get(),
            get(),
            mapStateToBool(get<ConfigurationRepository>().userState),
        )
    }
    single { DeliveryAddressListUseCase(get(), get()) }
    // Callers pass the onboarding flag through parametersOf; it is forwarded as the first
    // constructor argument, ahead of the four resolved dependencies.
    factory { (isOnboarding: Boolean) -> LanguagePickerUseCase(isOnboarding, get(), get(), get(), get()) }
    factory { (addressId: String) -> DoorstepWizardUseCase(get(), get(), get(), get(), addressId) }
    factory { (campaignId: String) -> CampaignUseCase(get(), campaignId, get(), get()) }
    // Declaring the type as SanityUseCase registers the definition under the interface only, so
    // asking for SanityUseCaseImpl directly will not find it; the campaign id sits second in the
    // constructor, as with CampaignUseCase above.
    factory<SanityUseCase> { (campaignId: String) -> SanityUseCaseImpl(get(), campaignId, get(), get()) }
    // The survey id must be passed as an Int, since the destructured parameter is matched and cast
    // by that type.
    factory<SignupSurveyUseCase> { (surveyId: Int) -> SignupSurveyUseCaseImpl(surveyId, get(), get(), get()) }
    factory { SectionListingUseCase(get(), get(), get(qualifier = named("Category")), get(), get(), get()) }
    factory { (orderId: String) -> RemoveItemsUseCase(get(), orderId, get()) }
    // Each request builds a separate instance carrying the DinnerMode it was given; the final
    // dependency comes from the definition qualified "DINNER".
    factory { (args: DinnerMode) -> DinnerBuilderUseCase(get(), get(), get(), get(), args, get(qualifier = named("DINNER"))) }
    // Takes both the "PRODUCT" and "DINNER" named definitions positionally; if those two share a
    // type, swapping them would still compile yet wire each argument to the wrong definition.
    factory { (mode: ListMode) -> ListToDinnerImporterUseCase(mode, get(qualifier = named("PRODUCT")), get(qualifier = named("DINNER")), get()) }
    // Uses the "PRODUCT" qualified definition, the same one the list importer above receives as
    // its second argument.
    factory { DinnerTitlesUseCase(get(), get(qualifier = named("PRODUCT"))) }
}
