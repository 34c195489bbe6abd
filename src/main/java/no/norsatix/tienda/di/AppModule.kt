/*
 * Assembles a Koin module of root-scope services: each block hands a class key, an optional
 * qualifier and a provider to ct, turns the result into an instance factory registered on the
 * module and, when the module's createdAtStart flag is set, queues every singleton for eager
 * creation. The private provide functions at the bottom serve as providers for the later entries
 * and resolve their own inputs from the Scope they receive. Context flows through a chain:
 * ResourceHelperImpl is given the Application, the Context binding reads ResourceHelper.context
 * back, and both the Coil loader and ImageLoader are built from that binding. Three entries also
 * pass through lF2.k with an interface class.
 */
@file:OptIn(KoinInternalApi::class)

package no.norsatix.tienda.di

import android.app.Application
import android.content.Context
import coil.ImageLoader as CoilImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.belretec.messenger.support.Bp0
import com.belretec.messenger.support.DH1
import com.belretec.messenger.support.EO0
import com.belretec.messenger.support.V22
import com.belretec.messenger.support.ZA0
import com.belretec.messenger.support.Zc3
import com.belretec.messenger.support.Zg0
import com.belretec.messenger.support.ct
import com.belretec.messenger.support.lF2
import com.belretec.messenger.support.rT1
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.logger.OdaLogger
import no.norsatix.tienda.analytics.logger.popup.PopUpLoggerManager
import no.norsatix.tienda.analytics.logger.popup.PopUpLoggerManagerImpl
import no.norsatix.tienda.api.util.ConnectionService
import no.norsatix.tienda.api.util.ConnectionServiceImpl
import no.norsatix.tienda.api.util.RequestHelper
import no.norsatix.tienda.core.common.UserStatusListener
import no.norsatix.tienda.core.common.android.SystemNotificationsHelper
import no.norsatix.tienda.core.common.android.TiendaLifecycleListener
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.deeplink.DeepLinkerImpl
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.helper.BankIDSeHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.helper.VippsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.base.logger.Logger
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationStorage
import no.norsatix.tienda.data.repository.resolve.UrlRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import no.norsatix.tienda.feature.onboarding.OnboardingController
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.products.filter.filterandsort.SortHelper
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.annotation.KoinInternalApi
import okhttp3.OkHttpClient
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Root-scope definitions for app-wide services. Dependencies are looked up inside each provider,
 * only when that provider runs, so a definition may depend on one registered further down;
 * ImageLoader needs the Coil image loader, which is registered near the end. Every entry is a
 * singleton and is created eagerly only when the module is created at start, except
 * ChangeCartAmountService.
 */
val appModule: Module = ZA0.G { module: Module ->
    val rootScope: Qualifier = V22.d

    // The provider lambda runs on the first resolution of this singleton, pulling the Application
    // from the scope; Koin then reuses that one instance for every later request.
    val connectionServiceFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(ConnectionServiceImpl::class.java), null, { scope: Scope, _: ParametersHolder ->
            ConnectionServiceImpl(scope.get(rT1.a.b(Application::class.java), null, null) as Application)
        }, Kind.Singleton, Zg0.d),
        module
    )
    // Definitions are also handed to the module for eager creation when it is created at start
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    val createdAtStart = module._createdAtStart
    if (createdAtStart) {
        module.prepareForCreationAtStart(connectionServiceFactory)
    }
    // Binds the same singleton to the ConnectionService interface as well, so callers asking for
    // the interface get this instance. Entries registered with KoinDefinition alone resolve only by their
    // concrete class.
    lF2.k(KoinDefinition(module, connectionServiceFactory), rT1.a.b(ConnectionService::class.java))

    // DeepLinkerImpl takes four collaborators from the same scope; UrlRepository,
    // ConfigurationRepository and SharedPreferenceHelper are not defined in this module, so
    // another loaded module has to provide them or Koin throws when this singleton is first built.
    val deepLinkerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(DeepLinkerImpl::class.java), null, { scope: Scope, _: ParametersHolder ->
            DeepLinkerImpl(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(UrlRepository::class.java), null, null) as UrlRepository,
                scope.get(rT1.a.b(ConfigurationRepository::class.java), null, null) as ConfigurationRepository,
                scope.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper
            )
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(deepLinkerFactory)
    }
    // Same pattern as ConnectionService: DeepLinkerImpl also becomes reachable through the
    // DeepLinker interface class.
    lF2.k(KoinDefinition(module, deepLinkerFactory), rT1.a.b(DeepLinker::class.java))

    // Asks for Context rather than Application, so it receives whatever provideResourceContext
    // returns, i.e. ResourceHelper.context, together with the Coil loader.
    val imageLoaderFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(ImageLoader::class.java), null, { scope: Scope, _: ParametersHolder ->
            ImageLoader(
                scope.get(rT1.a.b(Context::class.java), null, null) as Context,
                scope.get(rT1.a.b(CoilImageLoader::class.java), null, null) as CoilImageLoader
            )
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(imageLoaderFactory)
    }
    // Kept only under the ImageLoader class key, with no interface binding.
    KoinDefinition(module, imageLoaderFactory)

    // ApplicationLifeCycleObserver and AppEventsHelper come from outside this module; with eager
    // creation on, they must already be resolvable when the module starts.
    val userStatusListenerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(UserStatusListener::class.java), null, { scope: Scope, _: ParametersHolder ->
            UserStatusListener(
                scope.get(rT1.a.b(ConfigurationRepository::class.java), null, null) as ConfigurationRepository,
                scope.get(rT1.a.b(ApplicationLifeCycleObserver::class.java), null, null) as ApplicationLifeCycleObserver,
                scope.get(rT1.a.b(AppEventsHelper::class.java), null, null) as AppEventsHelper
            )
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(userStatusListenerFactory)
    }
    KoinDefinition(module, userStatusListenerFactory)

    // This helper and the BankIDSeHelper below take the same pair, the Application and the
    // ResourceHelper singleton, so both share the one ResourceHelper instance that also backs the
    // Context binding.
    val vippsHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(VippsHelper::class.java), null, { scope: Scope, _: ParametersHolder ->
            VippsHelper(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper
            )
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(vippsHelperFactory)
    }
    KoinDefinition(module, vippsHelperFactory)

    val bankIdSeHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(BankIDSeHelper::class.java), null, { scope: Scope, _: ParametersHolder ->
            BankIDSeHelper(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper
            )
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(bankIdSeHelperFactory)
    }
    KoinDefinition(module, bankIdSeHelperFactory)

    val darkModeHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(DarkModeHelper::class.java), null, { scope: Scope, _: ParametersHolder ->
            DarkModeHelper(scope.get(rT1.a.b(Application::class.java), null, null) as Application)
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(darkModeHelperFactory)
    }
    KoinDefinition(module, darkModeHelperFactory)

    // Takes nothing from the scope, so building it never depends on any other definition being
    // ready.
    val popUpLoggerManagerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(PopUpLoggerManagerImpl::class.java), null, { _: Scope, _: ParametersHolder ->
            PopUpLoggerManagerImpl()
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(popUpLoggerManagerFactory)
    }
    lF2.k(KoinDefinition(module, popUpLoggerManagerFactory), rT1.a.b(PopUpLoggerManager::class.java))

    // Resolves the Context binding, which traces back through ResourceHelper to the Application.
    val systemNotificationsHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(SystemNotificationsHelper::class.java), null, { scope: Scope, _: ParametersHolder ->
            SystemNotificationsHelper(scope.get(rT1.a.b(Context::class.java), null, null) as Context)
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(systemNotificationsHelperFactory)
    }
    KoinDefinition(module, systemNotificationsHelperFactory)

    // The flow is looked up by the raw MutableSharedFlow class, so the cast to
    // MutableSharedFlow<AppEvent<*>> cannot be checked at runtime because of erasure; it gets
    // whichever MutableSharedFlow binding the graph holds, the same lookup
    // provideLifecycleListener makes.
    val onboardingControllerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(OnboardingController::class.java), null, { scope: Scope, _: ParametersHolder ->
            OnboardingController(scope.get(rT1.a.b(MutableSharedFlow::class.java), null, null) as MutableSharedFlow<AppEvent<*>>)
        }, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(onboardingControllerFactory)
    }
    KoinDefinition(module, onboardingControllerFactory)

    // From here on, providers are function references with the same (Scope, ParametersHolder)
    // shape as the lambdas above.
    val sortHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(SortHelper::class.java), null, ::provideSortHelper, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(sortHelperFactory)
    }
    KoinDefinition(module, sortHelperFactory)

    // provideLogger returns the OdaLogger object, so every resolution yields that same object no
    // matter how Koin caches it.
    val loggerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(Logger::class.java), null, ::provideLogger, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(loggerFactory)
    }
    KoinDefinition(module, loggerFactory)

    // The two FilterHelper entries share one class key and differ only in qualifier, so callers
    // must ask for "Category" or "Search"; each qualifier caches its own FilterHelper, keeping
    // category and search filter state apart. No unqualified FilterHelper is registered here.
    val categoryQualifier: Qualifier = Bp0.U("Category")
    val categoryFilterHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(FilterHelper::class.java), categoryQualifier, ::provideFilterHelper, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(categoryFilterHelperFactory)
    }
    KoinDefinition(module, categoryFilterHelperFactory)

    val searchQualifier: Qualifier = Bp0.U("Search")
    val searchFilterHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(FilterHelper::class.java), searchQualifier, ::provideSearchFilterHelper, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(searchFilterHelperFactory)
    }
    KoinDefinition(module, searchFilterHelperFactory)

    // Kind.Factory makes Koin call provideChangeCartAmountService on every request instead of
    // caching a result, and it is the only entry not queued for creation at start; whether callers
    // share an instance depends on what the CartService binding returns.
    val changeCartAmountServiceFactory: FactoryInstanceFactory<*> = EO0.w(
        ct(rootScope, rT1.a.b(ChangeCartAmountService::class.java), null, ::provideChangeCartAmountService, Kind.Factory, Zg0.d),
        module
    )
    KoinDefinition(module, changeCartAmountServiceFactory)

    // InAppReviewUtil gets SharedPreferenceHelper from another module plus a fixed true flag.
    val inAppReviewUtilFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(InAppReviewUtil::class.java), null, ::provideInAppReviewUtil, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(inAppReviewUtilFactory)
    }
    KoinDefinition(module, inAppReviewUtilFactory)

    // ResourceHelper is the root of the Context chain: the Context, Coil and ImageLoader entries
    // all reach it when first resolved.
    val resourceHelperFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(ResourceHelper::class.java), null, ::provideResourceHelper, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(resourceHelperFactory)
    }
    KoinDefinition(module, resourceHelperFactory)

    // Registered under the Coil ImageLoader class, aliased CoilImageLoader, so it does not clash
    // with the app's own ImageLoader key.
    val imageLoaderEngineFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(CoilImageLoader::class.java), null, ::provideImageLoaderEngine, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(imageLoaderEngineFactory)
    }
    KoinDefinition(module, imageLoaderEngineFactory)

    // Device type is computed once when this singleton is built and stays fixed for the process,
    // even if resources would later resolve R.bool.isTablet differently.
    val deviceTypeFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(RequestHelper.DeviceType::class.java), null, ::provideDeviceType, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(deviceTypeFactory)
    }
    KoinDefinition(module, deviceTypeFactory)

    // The Context binding is ResourceHelper.context, not a separate lookup of the Application.
    val contextFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(Context::class.java), null, ::provideResourceContext, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(contextFactory)
    }
    KoinDefinition(module, contextFactory)

    // TiendaLifecycleListener's four inputs come from provideLifecycleListener below; only
    // Application and the flow are shared with other entries here.
    val lifecycleListenerFactory: SingleInstanceFactory<*> = DH1.G(
        ct(rootScope, rT1.a.b(TiendaLifecycleListener::class.java), null, ::provideLifecycleListener, Kind.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(lifecycleListenerFactory)
    }
    KoinDefinition(module, lifecycleListenerFactory)
}

/**
 * Builds ResourceHelperImpl with three lambdas instead of fixed values, so each lambda reads
 * configStorage when it is invoked rather than once when the singleton is created.
 */
private fun provideResourceHelper(context: Scope, parameters: ParametersHolder): ResourceHelper {
    // Resolved once and captured by all three lambdas; they read this one instance for the
    // singleton's lifetime.
    val configStorage = context.get(rT1.a.b(ConfigurationStorage::class.java), null, null) as ConfigurationStorage
    // The Application is resolved and cast to Context, which is what ResourceHelperImpl takes
    // first.
    return ResourceHelperImpl(
        context.get(rT1.a.b(Application::class.java), null, null) as Context,
        { provideLanguage(configStorage) },
        { provideCountry(configStorage) },
        { isProductInfoTranslated(configStorage) }
    )
}

/**
 * Builds the Coil image loader that ImageLoader depends on. The Android Context comes from the
 * Context binding, so it goes through ResourceHelper.
 */
private fun provideImageLoaderEngine(context: Scope, parameters: ParametersHolder): CoilImageLoader {
    // Comes from the Context binding, i.e. ResourceHelper.context, so building this loader first
    // builds ResourceHelper.
    val androidContext = context.get(rT1.a.b(Context::class.java), null, null) as Context
    // HTTP client resolved lazily with the default OkHttpConfig as parameters
    val httpClient = lazy<OkHttpClient>(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The third argument supplies Koin parameters; provideOkHttpConfig wraps a new default
        // OkHttpConfig each time it is called, so this lookup passes that config to the
        // OkHttpClient definition.
        context.get(rT1.a.b(OkHttpClient::class.java), null) { provideOkHttpConfig() }
    }
    return CoilImageLoader.Builder(androidContext).apply {
        // Reading value here triggers the lazy at once, so the OkHttpClient is resolved while the
        // Coil loader is being built.
        callFactory(httpClient.value)
        // Coil calls these cache lambdas itself, creating each cache when the loader first needs
        // it.
        memoryCache { provideMemoryCache(androidContext) }
        diskCache { provideImageCache(androidContext) }
    }.build()
}

/**
 * Category and search providers each return a new FilterHelper, so the two qualified singletons
 * never share an instance.
 */
private fun provideFilterHelper(context: Scope, parameters: ParametersHolder) = FilterHelper()
private fun provideSearchFilterHelper(context: Scope, parameters: ParametersHolder) = FilterHelper()
private fun provideSortHelper(context: Scope, parameters: ParametersHolder) = SortHelper()
/**
 * OdaLogger is an object, so the same instance is returned regardless of scope or parameters.
 */
private fun provideLogger(context: Scope, parameters: ParametersHolder): Logger = OdaLogger
/**
 * Resolves the CartService binding and casts it; if that instance does not implement
 * ChangeCartAmountService, the cast throws ClassCastException on each factory call.
 */
private fun provideChangeCartAmountService(context: Scope, parameters: ParametersHolder) = context.get(rT1.a.b(CartService::class.java), null, null) as ChangeCartAmountService
/**
 * Read on each call from configStorage.locale, so a later locale change is reflected.
 */
private fun provideLanguage(configStorage: ConfigurationStorage): String = configStorage.locale.language
private fun provideCountry(configStorage: ConfigurationStorage): String = configStorage.locale.country
/**
 * Also read per call, like language and country.
 */
private fun isProductInfoTranslated(configStorage: ConfigurationStorage) = configStorage.isProductInfoTranslated
private fun provideInAppReviewUtil(context: Scope, parameters: ParametersHolder) = InAppReviewUtil(context.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper, true)
/**
 * maxSizePercent is a fraction of the memory Coil treats as available to the app: with 200 MB
 * available, decoded images may use up to 50 MB before older entries are evicted.
 */
private fun provideMemoryCache(context: Context): MemoryCache = MemoryCache.Builder(context).maxSizePercent(0.25).build()
/**
 * The cache lives under cacheDir, which Android may clear when storage runs low, so cached images
 * can disappear between launches.
 */
private fun provideImageCache(context: Context): DiskCache = DiskCache.Builder().apply {
    directory(context.cacheDir.resolve("tienda_image_cache"))
    // Two percent of the volume's space, e.g. about 1.28 GB on a 64 GB volume, before Coil applies
    // its own lower and upper size bounds.
    maxSizePercent(0.02)
}.build()
/**
 * Reads R.bool.isTablet from the Application's resources: true yields Tablet, false yields Phone.
 */
private fun provideDeviceType(context: Scope, parameters: ParametersHolder) =
    if ((context.get(rT1.a.b(Application::class.java), null, null) as Application).resources.getBoolean(R.bool.isTablet)) RequestHelper.DeviceType.Tablet else RequestHelper.DeviceType.Phone
/**
 * Resolving Context here resolves ResourceHelper first, so this singleton cannot be built before
 * provideResourceHelper's inputs are available.
 */
private fun provideResourceContext(context: Scope, parameters: ParametersHolder) = (context.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper).context
private fun provideOkHttpConfig() = Zc3.F(OkHttpConfig())
/**
 * Resolves its four dependencies first, then passes them by name, so argument order does not
 * depend on the constructor's parameter order.
 */
private fun provideLifecycleListener(context: Scope, parameters: ParametersHolder): TiendaLifecycleListener {
    val sharedPreferenceHelper = context.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper
    // Looked up by the raw MutableSharedFlow class, as for OnboardingController, so both resolve
    // the same binding; the generic type is unchecked at runtime.
    val dataStore = context.get(rT1.a.b(MutableSharedFlow::class.java), null, null) as MutableSharedFlow<AppEvent<*>>
    val application = context.get(rT1.a.b(Application::class.java), null, null) as Application
    val analyticsHelper = context.get(rT1.a.b(AnalyticsHelper::class.java), null, null) as AnalyticsHelper
    return TiendaLifecycleListener(
        sharedPreferenceHelper = sharedPreferenceHelper,
        application = application,
        dataStore = dataStore,
        analyticsHelper = analyticsHelper
    )
}
