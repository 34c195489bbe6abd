/*
 * Registers the app's repositories, data sources and helpers in a Koin module. defineRepositories
 * declares them as singles or factories, and private Scope extension functions build the ones that
 * need named arguments, extra setup or a qualifier. The cart service and both shop list
 * repositories take userState from the single ConfigurationRepository, so they all read the same
 * state object. Two ShopListRepository singles differ only in ListMode and are told apart by the
 * "PRODUCT" and "DINNER" qualifiers. DinnerBuilderRepository is wired to the "PRODUCT" one.
 */
package no.norsatix.tienda.di

import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager

import androidx.lifecycle.ProcessLifecycleOwner
import no.norsatix.tienda.data.repository.PerksRepository
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.base.feature.FeatureManagerImpl
import no.norsatix.tienda.data.repository.base.feature.data.FeatureDataSource
import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.bottledeposits.BottleDepositsRepository
import no.norsatix.tienda.data.repository.campaign.CampaignRepository
import no.norsatix.tienda.data.repository.cart.CartDataSource
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.CartServiceImpl
import no.norsatix.tienda.data.repository.checkout.CheckoutRepository
import no.norsatix.tienda.data.repository.commerciallist.CommercialListRepository
import no.norsatix.tienda.data.repository.complaints.ComplaintRepository
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationDataSource
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationStorage
import no.norsatix.tienda.data.repository.foryou.ForYouRepository
import no.norsatix.tienda.data.repository.notifications.NotificationsRepository
import no.norsatix.tienda.data.repository.orders.OrdersRepository
import no.norsatix.tienda.data.repository.orders.OrdersRepositoryImpl
import no.norsatix.tienda.data.repository.paymentCards.PaymentsProfileRepository
import no.norsatix.tienda.data.repository.product.BarCodeRepository
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.data.repository.recipe.RecipeRepository
import no.norsatix.tienda.data.repository.removeitems.RemoveItemsRepository
import no.norsatix.tienda.data.repository.resolve.UrlRepository
import no.norsatix.tienda.data.repository.sectionlisting.SectionListingRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.repository.slotpicker.SlotPickerEntryPointRepository
import no.norsatix.tienda.data.repository.support.DixaRepository
import no.norsatix.tienda.data.repository.survey.PostShoppingSurveyRepository
import no.norsatix.tienda.data.repository.survey.SurveyRepository
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.data.repository.user.DeliveryAddressSearchRepository
import no.norsatix.tienda.data.repository.user.IterableTokenRepository
import no.norsatix.tienda.data.repository.user.ProfileProvider
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.data.repository.user.keystore.UserKeyStoreHelper
import no.norsatix.tienda.data.repository.user.keystore.UserKeyStoreHelperImpl
import no.norsatix.tienda.data.repository.user.migratesession.MigrateSessionHelper
import no.norsatix.tienda.data.repository.user.migratesession.MigrateSessionHelperImpl
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every get() below is resolved when its definition is first requested. A dependency with no
 * matching definition in any loaded module makes that request fail at runtime, not at startup.
 */
val repositoryModule = module { defineRepositories() }

/**
 * The order of definitions here does not set the order of construction, because Koin resolves each
 * get() when that instance is requested.
 */
private fun Module.defineRepositories() {
    // this@single is the Koin Scope receiver, which lets the private Scope extension providers
    // call get() themselves.
    single { this@single.provideSharedPreferenceHelper() }
    // Kept as a single so the observer is created, and added to the process lifecycle, only once.
    // FeatureDataSource, CartService and both shop list repositories all receive this same
    // instance.
    single { this@single.provideApplicationLifeCycleObserver() }

    single { ConfigurationDataSource(get(), get(), get(), get()) }

    single { FeatureManagerImpl(get(), get()) } bind FeatureManager::class

    single { UserKeyStoreHelperImpl(get()) } bind UserKeyStoreHelper::class

    single { MigrateSessionHelperImpl(get()) } bind MigrateSessionHelper::class

    single { UrlRepository(get()) }

    single { ComponentsRepository(get(), get()) }

    single { ConfigurationRepository(get(), get(), get(), get(), get()) }

    single { BarCodeRepository(get()) }

    single { ConfigurationStorage(get()) }

    single { SurveyRepository(get()) } bind PostShoppingSurveyRepository::class

    single { RecipeRepository(get(), get(), get(), get(), get()) }

    single { CartDataSource(get(), get(), get()) }

    // The TokenManager binding is cast to StoredTokenManager. Creation throws ClassCastException
    // if the registered TokenManager is any other implementation.
    single { UserRepository(get(), get<TokenManager>() as StoredTokenManager, get(), get()) }

    single { PerksRepository(get()) }

    single { BottleDepositsRepository(get()) }

    single { CommercialListRepository(get(), get()) }

    single { ProductRepository(get()) }

    single { ProfileProvider(get(), get(), get(), get(), get()) }

    // factory builds a new CampaignRepository on every request, while single definitions return
    // one shared instance for the module's lifetime.
    factory { CampaignRepository(get(), get(), get(), get()) }

    single { AddressRepository(get(), get(), get()) }

    factory { SectionListingRepository(get()) }

    single { NotificationsRepository(get(), get()) }

    // Bound to OrdersRepository so callers can request the interface. Each request still gets a
    // fresh OrdersRepositoryImpl.
    factory { OrdersRepositoryImpl(get(), get()) } bind OrdersRepository::class

    factory { PaymentsProfileRepository(get()) }

    factory { SlotPickerEntryPointRepository(get()) }

    factory { DeliveryAddressSearchRepository(get()) }

    factory { IterableTokenRepository(get()) }

    factory { ComplaintRepository(get(), get()) }

    factory { CheckoutRepository(get(), get()) }

    factory { RemoveItemsRepository(get()) }

    factory { DixaRepository(get()) }

    factory { ForYouRepository(get()) }

    single { this@single.provideFeatureDataSource() }

    single { this@single.provideCartService() }

    // Both shop list repositories have the same type, so they are registered under qualifiers.
    // Callers must ask with named("PRODUCT") or named("DINNER") to get the one they want.
    single(named("PRODUCT")) { this@single.provideProductShopListRepository() }

    single(named("DINNER")) { this@single.provideDinnerShopListRepository() }

    single { this@single.provideDinnerBuilderRepository() }
}

/**
 * The binding is exposed as the SharedPreferenceHelper interface. Consumers asking for the
 * interface get this Impl built with one resolved dependency.
 */
private fun Scope.provideSharedPreferenceHelper(): SharedPreferenceHelper = SharedPreferenceHelperImpl(get())

/**
 * The observer is attached to ProcessLifecycleOwner before it is returned. Every consumer
 * therefore gets an observer that already receives app-wide foreground and background events.
 */
private fun Scope.provideApplicationLifeCycleObserver(): ApplicationLifeCycleObserver {
    val observer = ApplicationLifeCycleObserver(get())
    ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    return observer
}

private fun Scope.provideFeatureDataSource(): FeatureDataSource {
    // These are the default feature values handed to FeatureDataSource. LanguageSelector and
    // LongPressAlternatives are on only when BuildHelper.isDebugging() is true. Shimmering is
    // always on, and the other experiments start off. AppVersion is read from BuildHelper's own
    // sharedPreferenceHelper, not from the injected one.
    val features = listOf(
        Feature.AppSetting(
            key = FeatureIdentifier.AppSetting.LanguageSelector.key,
            value = Feature.createValue(BuildHelper.isDebugging())
        ),
        Feature.AppSetting(
            key = FeatureIdentifier.AppSetting.AppVersion.key,
            value = Feature.createValue(BuildHelper.sharedPreferenceHelper.appVersion)
        ),
        Feature.AppSetting(
            key = FeatureIdentifier.AppSetting.Shimmering.key,
            value = Feature.createValue(true)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.ViewableImpressions.key,
            value = Feature.createValue(false)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.ForYouTab.key,
            value = Feature.createValue(false)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.ShoppingListOnFavorites.key,
            value = Feature.createValue(false)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.Dixa.key,
            value = Feature.createValue(false)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.DinnerBuilder.key,
            value = Feature.createValue(false)
        ),
        Feature.Experiment(
            key = FeatureIdentifier.Experiment.LongPressAlternatives.key,
            value = Feature.createValue(BuildHelper.isDebugging())
        )
    )
    // The data source receives the same lifecycle observer single and the injected
    // SharedPreferenceHelper alongside the default list.
    return FeatureDataSource(
        appLifeCycleObserver = get(),
        features = features,
        sharedPreferenceHelper = get(),
    )
}

private fun Scope.provideCartService(): CartService {
    // userState comes from the ConfigurationRepository single rather than its own binding.
    // Requesting CartService therefore also creates ConfigurationRepository and its five
    // dependencies if they do not exist yet.
    return CartServiceImpl(
        cartDataSource = get(),
        appLifeCycleObserver = get(),
        userState = get<ConfigurationRepository>().userState,
        analyticsHelper = get(),
        appEventsHelper = get(),
        resourceHelper = get()
    )
}

/**
 * This is the PRODUCT-mode list, and its changeCartAmountService argument is resolved by type.
 * DinnerBuilderRepository depends on this instance specifically.
 */
private fun Scope.provideProductShopListRepository() = ShopListRepository(
    shopListApi = get(),
    appLifeCycleObserver = get(),
    changeCartAmountService = get(),
    userState = get<ConfigurationRepository>().userState,
    analyticsHelper = get(),
    listMode = ListMode.PRODUCT
)

/**
 * Identical wiring to the product list except for ListMode.DINNER. It shares the same API,
 * observer, cart amount service and userState with the product list.
 */
private fun Scope.provideDinnerShopListRepository() = ShopListRepository(
    shopListApi = get(),
    appLifeCycleObserver = get(),
    changeCartAmountService = get(),
    userState = get<ConfigurationRepository>().userState,
    analyticsHelper = get(),
    listMode = ListMode.DINNER
)

/**
 * productListRepository must be requested with named("PRODUCT"). An unqualified get() would not
 * match either qualified ShopListRepository single.
 */
private fun Scope.provideDinnerBuilderRepository() = DinnerBuilderRepository(
    api = get(),
    productListRepository = get(named("PRODUCT")),
    shopListApi = get(),
)
