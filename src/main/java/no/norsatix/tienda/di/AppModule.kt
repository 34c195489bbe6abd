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
import com.belretec.messenger.support.FY0
import com.belretec.messenger.support.LB1
import com.belretec.messenger.support.Q22
import com.belretec.messenger.support.Qj2
import com.belretec.messenger.support.TY0
import com.belretec.messenger.support.V22
import com.belretec.messenger.support.Yj1
import com.belretec.messenger.support.ZA0
import com.belretec.messenger.support.Zc3
import com.belretec.messenger.support.Zg0
import com.belretec.messenger.support.ct
import com.belretec.messenger.support.lF2
import com.belretec.messenger.support.rT1
import com.belretec.messenger.support.vc2
import com.belretec.messenger.support.vn0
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

/**
 * Root-scope definitions for app-wide services. Dependencies are looked up inside each provider,
 * only when that provider runs, so a definition may depend on one registered further down;
 * ImageLoader needs the Coil image loader, which is registered near the end. Every entry is a
 * singleton and is created eagerly only when the module is created at start, except
 * ChangeCartAmountService.
 */
val appModule: Yj1 = ZA0.G { module: Yj1 ->
    val rootScope: Qj2 = V22.d

    val connectionServiceFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(ConnectionServiceImpl::class.java), null, { scope: Q22, _: LB1 ->
            ConnectionServiceImpl(scope.get(rT1.a.b(Application::class.java), null, null) as Application)
        }, FY0.Singleton, Zg0.d),
        module
    )
    // Definitions are also handed to the module for eager creation when it is created at start
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    val createdAtStart = module._createdAtStart
    if (createdAtStart) {
        module.prepareForCreationAtStart(connectionServiceFactory)
    }
    // Binds the same singleton to the ConnectionService interface as well, so callers asking for
    // the interface get this instance. Entries registered with TY0 alone resolve only by their
    // concrete class.
    lF2.k(TY0(module, connectionServiceFactory), rT1.a.b(ConnectionService::class.java))

    val deepLinkerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(DeepLinkerImpl::class.java), null, { scope: Q22, _: LB1 ->
            DeepLinkerImpl(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(UrlRepository::class.java), null, null) as UrlRepository,
                scope.get(rT1.a.b(ConfigurationRepository::class.java), null, null) as ConfigurationRepository,
                scope.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper
            )
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(deepLinkerFactory)
    }
    lF2.k(TY0(module, deepLinkerFactory), rT1.a.b(DeepLinker::class.java))

    val imageLoaderFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(ImageLoader::class.java), null, { scope: Q22, _: LB1 ->
            ImageLoader(
                scope.get(rT1.a.b(Context::class.java), null, null) as Context,
                scope.get(rT1.a.b(CoilImageLoader::class.java), null, null) as CoilImageLoader
            )
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(imageLoaderFactory)
    }
    // No interface binding, so ImageLoader resolves only as ImageLoader.
    TY0(module, imageLoaderFactory)

    val userStatusListenerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(UserStatusListener::class.java), null, { scope: Q22, _: LB1 ->
            UserStatusListener(
                scope.get(rT1.a.b(ConfigurationRepository::class.java), null, null) as ConfigurationRepository,
                scope.get(rT1.a.b(ApplicationLifeCycleObserver::class.java), null, null) as ApplicationLifeCycleObserver,
                scope.get(rT1.a.b(AppEventsHelper::class.java), null, null) as AppEventsHelper
            )
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(userStatusListenerFactory)
    }
    TY0(module, userStatusListenerFactory)

    val vippsHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(VippsHelper::class.java), null, { scope: Q22, _: LB1 ->
            VippsHelper(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper
            )
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(vippsHelperFactory)
    }
    TY0(module, vippsHelperFactory)

    val bankIdSeHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(BankIDSeHelper::class.java), null, { scope: Q22, _: LB1 ->
            BankIDSeHelper(
                scope.get(rT1.a.b(Application::class.java), null, null) as Application,
                scope.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper
            )
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(bankIdSeHelperFactory)
    }
    TY0(module, bankIdSeHelperFactory)

    val darkModeHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(DarkModeHelper::class.java), null, { scope: Q22, _: LB1 ->
            DarkModeHelper(scope.get(rT1.a.b(Application::class.java), null, null) as Application)
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(darkModeHelperFactory)
    }
    TY0(module, darkModeHelperFactory)

    val popUpLoggerManagerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(PopUpLoggerManagerImpl::class.java), null, { _: Q22, _: LB1 ->
            PopUpLoggerManagerImpl()
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(popUpLoggerManagerFactory)
    }
    lF2.k(TY0(module, popUpLoggerManagerFactory), rT1.a.b(PopUpLoggerManager::class.java))

    val systemNotificationsHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(SystemNotificationsHelper::class.java), null, { scope: Q22, _: LB1 ->
            SystemNotificationsHelper(scope.get(rT1.a.b(Context::class.java), null, null) as Context)
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(systemNotificationsHelperFactory)
    }
    TY0(module, systemNotificationsHelperFactory)

    val onboardingControllerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(OnboardingController::class.java), null, { scope: Q22, _: LB1 ->
            OnboardingController(scope.get(rT1.a.b(MutableSharedFlow::class.java), null, null) as MutableSharedFlow<AppEvent<*>>)
        }, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(onboardingControllerFactory)
    }
    TY0(module, onboardingControllerFactory)

    val sortHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(SortHelper::class.java), null, ::provideSortHelper, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(sortHelperFactory)
    }
    TY0(module, sortHelperFactory)

    val loggerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(Logger::class.java), null, ::provideLogger, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(loggerFactory)
    }
    TY0(module, loggerFactory)

    // Category and Search both register FilterHelper. The qualifier keeps them as two separate
    // singletons, and a caller gets one only by passing the matching qualifier.
    val categoryQualifier: Qj2 = Bp0.U("Category")
    val categoryFilterHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(FilterHelper::class.java), categoryQualifier, ::provideFilterHelper, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(categoryFilterHelperFactory)
    }
    TY0(module, categoryFilterHelperFactory)

    val searchQualifier: Qj2 = Bp0.U("Search")
    val searchFilterHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(FilterHelper::class.java), searchQualifier, ::provideSearchFilterHelper, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(searchFilterHelperFactory)
    }
    TY0(module, searchFilterHelperFactory)

    // Factory kind. This is why it is built with EO0.w and has no eager-creation step: each
    // resolution runs the provider again.
    val changeCartAmountServiceFactory: vn0 = EO0.w(
        ct(rootScope, rT1.a.b(ChangeCartAmountService::class.java), null, ::provideChangeCartAmountService, FY0.Factory, Zg0.d),
        module
    )
    TY0(module, changeCartAmountServiceFactory)

    val inAppReviewUtilFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(InAppReviewUtil::class.java), null, ::provideInAppReviewUtil, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(inAppReviewUtilFactory)
    }
    TY0(module, inAppReviewUtilFactory)

    val resourceHelperFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(ResourceHelper::class.java), null, ::provideResourceHelper, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(resourceHelperFactory)
    }
    TY0(module, resourceHelperFactory)

    val imageLoaderEngineFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(CoilImageLoader::class.java), null, ::provideImageLoaderEngine, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(imageLoaderEngineFactory)
    }
    TY0(module, imageLoaderEngineFactory)

    val deviceTypeFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(RequestHelper.DeviceType::class.java), null, ::provideDeviceType, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(deviceTypeFactory)
    }
    TY0(module, deviceTypeFactory)

    // Context is taken from ResourceHelper, not registered directly. Resolving Context therefore
    // first builds ResourceHelper, which resolves ConfigurationStorage and Application.
    val contextFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(Context::class.java), null, ::provideResourceContext, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(contextFactory)
    }
    TY0(module, contextFactory)

    val lifecycleListenerFactory: vc2 = DH1.G(
        ct(rootScope, rT1.a.b(TiendaLifecycleListener::class.java), null, ::provideLifecycleListener, FY0.Singleton, Zg0.d),
        module
    )
    if (createdAtStart) {
        module.prepareForCreationAtStart(lifecycleListenerFactory)
    }
    TY0(module, lifecycleListenerFactory)
}

/**
 * Language, country and the translation flag are passed as lambdas. They read configStorage on
 * every call, so a change stored there reaches this singleton without rebuilding it. The
 * Application instance is cast to Context, which always succeeds because Application is a Context.
 */
private fun provideResourceHelper(context: Q22, parameters: LB1): ResourceHelper {
    val configStorage = context.get(rT1.a.b(ConfigurationStorage::class.java), null, null) as ConfigurationStorage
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
private fun provideImageLoaderEngine(context: Q22, parameters: LB1): CoilImageLoader {
    val androidContext = context.get(rT1.a.b(Context::class.java), null, null) as Context
    // HTTP client resolved lazily with the default OkHttpConfig as parameters
    val httpClient = lazy<OkHttpClient>(LazyThreadSafetyMode.SYNCHRONIZED) {
        context.get(rT1.a.b(OkHttpClient::class.java), null) { provideOkHttpConfig() }
    }
    // httpClient.value is read here while the engine is built, so the HTTP client is resolved the
    // first time this singleton is created, not later.
    return CoilImageLoader.Builder(androidContext).apply {
        callFactory(httpClient.value)
        memoryCache { provideMemoryCache(androidContext) }
        // The cache directory sits under context.cacheDir, which Android may clear when storage
        // runs low, so entries here can disappear at any time.
        diskCache { provideImageCache(androidContext) }
    }.build()
}

/**
 * Separate providers for the Category and Search qualifiers. Each builds its own FilterHelper, so
 * the two never share filter state.
 */
private fun provideFilterHelper(context: Q22, parameters: LB1) = FilterHelper()
private fun provideSearchFilterHelper(context: Q22, parameters: LB1) = FilterHelper()
private fun provideSortHelper(context: Q22, parameters: LB1) = SortHelper()
/**
 * Always returns the same OdaLogger object, so the singleton wrapper adds no new instance.
 */
private fun provideLogger(context: Q22, parameters: LB1): Logger = OdaLogger
/**
 * Looks up CartService and casts it to ChangeCartAmountService. If the CartService instance does
 * not implement that type, the cast throws ClassCastException on each resolution.
 */
private fun provideChangeCartAmountService(context: Q22, parameters: LB1) = context.get(rT1.a.b(CartService::class.java), null, null) as ChangeCartAmountService
private fun provideLanguage(configStorage: ConfigurationStorage): String = configStorage.locale.language
private fun provideCountry(configStorage: ConfigurationStorage): String = configStorage.locale.country
private fun isProductInfoTranslated(configStorage: ConfigurationStorage) = configStorage.isProductInfoTranslated
private fun provideInAppReviewUtil(context: Q22, parameters: LB1) = InAppReviewUtil(context.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper, true)
private fun provideMemoryCache(context: Context): MemoryCache = MemoryCache.Builder(context).maxSizePercent(0.25).build()
private fun provideImageCache(context: Context): DiskCache = DiskCache.Builder().apply {
    directory(context.cacheDir.resolve("tienda_image_cache"))
    maxSizePercent(0.02)
}.build()
/**
 * The isTablet resource is read once, when this singleton is first created. The Phone or Tablet
 * result then stays fixed for the life of the process, even if the configuration changes later.
 */
private fun provideDeviceType(context: Q22, parameters: LB1) =
    if ((context.get(rT1.a.b(Application::class.java), null, null) as Application).resources.getBoolean(R.bool.isTablet)) RequestHelper.DeviceType.Tablet else RequestHelper.DeviceType.Phone
private fun provideResourceContext(context: Q22, parameters: LB1) = (context.get(rT1.a.b(ResourceHelper::class.java), null, null) as ResourceHelper).context
/**
 * Used only as the parameters for the lazy HTTP client lookup in provideImageLoaderEngine.
 */
private fun provideOkHttpConfig() = Zc3.F(OkHttpConfig())
/**
 * Resolves its four dependencies one after another before building the listener. If any of them is
 * missing, resolution fails here, before TiendaLifecycleListener is constructed.
 */
private fun provideLifecycleListener(context: Q22, parameters: LB1): TiendaLifecycleListener {
    val sharedPreferenceHelper = context.get(rT1.a.b(SharedPreferenceHelper::class.java), null, null) as SharedPreferenceHelper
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
