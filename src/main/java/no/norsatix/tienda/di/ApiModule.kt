/*
 * Wires the app's HTTP stack into Koin: one shared disk cache, an OkHttpClient factory that takes
 * an OkHttpConfig parameter, four Retrofit instances told apart by RetrofitConfig qualifiers, and
 * the endpoint API proxies built on them. A request passes through the connection interceptor, the
 * HttpRequestInterceptor and the logging interceptor, in that order. Certificate pinning, timeouts
 * and an optional authenticator are then applied to the client. Every Retrofit shares the same
 * call adapter factory and the same converter chain: the null-on-empty converter first, then
 * kotlinx JSON. ApiUtil is built from the Rest and Login Retrofits and backs most endpoint
 * singles, while ConfigurationApi, UserAddressApi and SanityApi are created directly from their
 * Retrofits.
 */
package no.norsatix.tienda.di

import android.content.Context

import com.belretec.messenger.support.TokenManager

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowContentForApiProvider
import no.norsatix.tienda.api.base.NetworkResponseAdapterFactory
import no.norsatix.tienda.api.endpoint.BarcodeApi
import no.norsatix.tienda.api.endpoint.BottleDepositsApi
import no.norsatix.tienda.api.endpoint.CartApi
import no.norsatix.tienda.api.endpoint.CheckoutApi
import no.norsatix.tienda.api.endpoint.CommercialListApi
import no.norsatix.tienda.api.endpoint.ComplaintApi
import no.norsatix.tienda.api.endpoint.ComponentsApi
import no.norsatix.tienda.api.endpoint.ConfigurationApi
import no.norsatix.tienda.api.endpoint.DinnerBuilderApi
import no.norsatix.tienda.api.endpoint.DixaApi
import no.norsatix.tienda.api.endpoint.ForYouApi
import no.norsatix.tienda.api.endpoint.OrdersApi
import no.norsatix.tienda.api.endpoint.PaymentsProfileApi
import no.norsatix.tienda.api.endpoint.PerksApi
import no.norsatix.tienda.api.endpoint.ProductApi
import no.norsatix.tienda.api.endpoint.PushApi
import no.norsatix.tienda.api.endpoint.RecipeApi
import no.norsatix.tienda.api.endpoint.ReferralsApi
import no.norsatix.tienda.api.endpoint.ResolveApi
import no.norsatix.tienda.api.endpoint.SanityApi
import no.norsatix.tienda.api.endpoint.SectionListingApi
import no.norsatix.tienda.api.endpoint.ShopListApi
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.endpoint.SlotReservationApi
import no.norsatix.tienda.api.endpoint.SurveyApi
import no.norsatix.tienda.api.endpoint.UserAddressApi
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.api.util.ApiUtil
import no.norsatix.tienda.api.util.HttpAuthenticator
import no.norsatix.tienda.api.util.HttpRequestInterceptor
import no.norsatix.tienda.api.util.NetworkConnectionInterceptor
import no.norsatix.tienda.api.util.RequestHelper
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.data.repository.base.logger.Level
import no.norsatix.tienda.data.repository.base.logger.Logger
import no.norsatix.tienda.data.repository.base.logger.LoggingInterceptor
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.developer.staging.StagingHelper

import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

val apiModule: Module = module {

    // Builds a JSON converter factory from the shared Serialization.instance() configuration,
    // tagged with the application/json media type. It is registered after the null-on-empty
    // factory, so it only receives bodies that one passes on.
    fun provideKotlinSerialization(): Converter.Factory {
        val contentType = "application/json".toMediaType()
        val json = Serialization.instance()
        return json.asConverterFactory(contentType)
    }

    // Returns null instead of handing an empty body to the next converter.
    fun nullOnEmptyConverterFactory() = object : Converter.Factory() {
        // Inside the nested Converter object `this` means the converter, so this helper is what
        // lets the converter code reach the enclosing factory.
        fun converterFactory() = this

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ) = object : Converter<ResponseBody, Any?> {
            // Asks Retrofit for the next factory after this one that can handle `type`, which here
            // is the kotlinx factory, so this factory never hands a body to itself. It is looked
            // up once, when the converter object is created for a method.
            val nextResponseBodyConverter = retrofit.nextResponseBodyConverter<Any?>(
                converterFactory(),
                type,
                annotations,
            )

            // contentLength() is -1 when the length is unknown, so a streamed body of unknown size
            // still goes to the JSON converter. Only a declared length of zero, such as
            // Content-Length: 0, returns null.
            override fun convert(value: ResponseBody): Any? =
                if (value.contentLength() != 0L) nextResponseBodyConverter.convert(value) else null
        }
    }

    singleOf(::StagingHelper)
    singleOf(::HttpAuthenticator)
    singleOf(::NetworkConnectionInterceptor)
    // One call adapter factory instance is shared by all four Retrofit builders below.
    singleOf(::NetworkResponseAdapterFactory)

    // A single cache, so every client built by the factory below writes to the same directory
    // through one Cache object.
    single<Cache> {
        val context: Context = androidApplication()
        // 10L * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB, kept under the app's cache
        // directory.
        Cache(context.cacheDir, 10L * 1024 * 1024)
    }

    // A factory, so each resolution builds a new client with its own interceptors. The client for
    // each Retrofit single below is built only once, because those are singles; the Configurations
    // Retrofit is a factory and builds its client on each resolution.
    factory<OkHttpClient> { (config: OkHttpConfig) ->
        // Pins the current host only for sites that require it.
        fun createCertificatePinner(
            sharedPreferenceHelper: SharedPreferenceHelper,
            context: Context,
        ): CertificatePinner? {
            // The stored host address is the hostname pattern all four pins are attached to.
            // OkHttp accepts a connection when any one of the pins matches a certificate in the
            // chain.
            val siteForPinner = sharedPreferenceHelper.hostAddress
            val needsPinner = sharedPreferenceHelper.site.certificatePinnerNeeded()
            return if (needsPinner) {
                val certificatePinnerBuilder = CertificatePinner.Builder()
                certificatePinnerBuilder.add(
                    siteForPinner,
                    context.getString(R.string.sha_pin_1),
                )

                certificatePinnerBuilder.add(
                    siteForPinner,
                    context.getString(R.string.sha_pin_2),
                )

                certificatePinnerBuilder.add(
                    siteForPinner,
                    context.getString(R.string.sha_pin_3),
                )

                certificatePinnerBuilder.add(
                    siteForPinner,
                    context.getString(R.string.sha_pin_4),
                )

                certificatePinnerBuilder.build()
            } else {
                null
            }
        }

        // Resolved from Koin on every factory call. Cache, HttpAuthenticator and
        // NetworkConnectionInterceptor are singles, so all clients share those instances.
        val cache = get<Cache>()
        val deviceType = get<RequestHelper.DeviceType>()
        val tokenManager = get<TokenManager>()
        val authenticator = get<HttpAuthenticator>()
        val contentProvider = get<SnowPlowContentForApiProvider>()
        val connectInterceptor = get<NetworkConnectionInterceptor>()
        val logger = get<Logger>()
        val sharedPreference = get<SharedPreferenceHelper>()
        val context = get<Context>()

        // Interceptors run in the order they are added. The connection interceptor sees each
        // request first, and logging runs last, so it would see any headers that
        // HttpRequestInterceptor adds. Logging is BASIC in debug builds and NONE otherwise.
        val builder = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(connectInterceptor)
            .addInterceptor(
                HttpRequestInterceptor(
                    deviceType,
                    tokenManager,
                    authenticator,
                    config.sendSessionId,
                    sharedPreference,
                    config.sendCountryLanguage,
                    contentProvider
                )
            )
            .addInterceptor(
                LoggingInterceptor.Builder()
                    .setLevel(if (BuildHelper.isDebugging()) Level.BASIC else Level.NONE)
                    .log(2)
                    .logger(logger)
                    .build()
            )

        // Pinning is applied only when both usePinning() and the site's certificatePinnerNeeded()
        // are true. A null pinner leaves the client with OkHttp's default, which does no pinning.
        if (sharedPreference.usePinning()) {
            createCertificatePinner(sharedPreference, context)?.let { builder.certificatePinner(it) }
        }

        // Connect and read timeouts are each 30 seconds, and the write timeout keeps OkHttp's
        // default.
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)

        // Without this, OkHttp's default authenticator answers 401 challenges with no retry, so
        // the 401 reaches the caller. The HttpAuthenticator is still passed to
        // HttpRequestInterceptor either way.
        if (config.hasAuthenticated) {
            builder.authenticator(authenticator)
        }

        builder.build()
    }

    // Uses OkHttpConfig's default arguments. The lazy `client` delegate is first read by
    // client(...), so the OkHttpClient is built during this same call.
    single<Retrofit>(named(RetrofitConfig.Rest)) {
        val hostAddress = ApiUtil.getFullHostUrl(get<Context>())
        val clientFact = get<NetworkResponseAdapterFactory>()
        val client by inject<OkHttpClient> { parametersOf(OkHttpConfig()) }

        Retrofit.Builder()
            .client(client)
            .baseUrl(hostAddress)
            .addCallAdapterFactory(clientFact)
            .addConverterFactory(nullOnEmptyConverterFactory())
            .addConverterFactory(provideKotlinSerialization())
            .build()
    }

    // Differs from Rest only in passing false as OkHttpConfig's first constructor argument.
    single<Retrofit>(named(RetrofitConfig.Login)) {
        val hostAddress = ApiUtil.getFullHostUrl(get<Context>())
        val clientFact = get<NetworkResponseAdapterFactory>()
        val client by inject<OkHttpClient> { parametersOf(OkHttpConfig(false)) }

        Retrofit.Builder()
            .client(client)
            .baseUrl(hostAddress)
            .addCallAdapterFactory(clientFact)
            .addConverterFactory(nullOnEmptyConverterFactory())
            .addConverterFactory(provideKotlinSerialization())
            .build()
    }

    // A factory, so each resolution uses the `authenticated` value it is given and gets a Retrofit
    // and client built for that value.
    factory<Retrofit>(named(RetrofitConfig.Configurations)) { (authenticated: Boolean) ->
        val hostAddress = ApiUtil.getFullHostUrl(get<Context>())
        // Resolved each time, but it is a single, so every Configurations Retrofit shares the same
        // instance.
        val clientFact = get<NetworkResponseAdapterFactory>()
        // Passes the caller's `authenticated` flag as the third OkHttpConfig argument and false
        // for the first two, so each value gets its own client.
        val client by inject<OkHttpClient> { parametersOf(OkHttpConfig(false, false, authenticated)) }

        Retrofit.Builder()
            .client(client)
            .baseUrl(hostAddress)
            .addCallAdapterFactory(clientFact)
            .addConverterFactory(nullOnEmptyConverterFactory())
            .addConverterFactory(provideKotlinSerialization())
            .build()
    }

    // Uses the same host as the other Retrofits, with false for OkHttpConfig's first two
    // arguments. As a single, its client is built once.
    single<Retrofit>(named(RetrofitConfig.Sanity)) {
        val hostAddress = ApiUtil.getFullHostUrl(get<Context>())
        val clientFact = get<NetworkResponseAdapterFactory>()
        val client by inject<OkHttpClient> { parametersOf(OkHttpConfig(false, false)) }

        Retrofit.Builder()
            .client(client)
            .baseUrl(hostAddress)
            .addCallAdapterFactory(clientFact)
            .addConverterFactory(nullOnEmptyConverterFactory())
            .addConverterFactory(provideKotlinSerialization())
            .build()
    }

    // Argument order matters: the Rest Retrofit goes first and the Login Retrofit second. Building
    // ApiUtil forces both Retrofit singles, and so their clients, to be created.
    single<ApiUtil> {
        ApiUtil(
            get(named(RetrofitConfig.Rest)),
            get(named(RetrofitConfig.Login)),
        )
    }

    // This creates a new proxy on each call, over a Configurations Retrofit built for the given
    // `authenticated` value.
    factory<ConfigurationApi> { (authenticated: Boolean) ->
        get<Retrofit>(named(RetrofitConfig.Configurations)) { parametersOf(authenticated) }
            .create(ConfigurationApi::class.java)
    }

    // Each resolution creates a new proxy, but all of them share the single Rest Retrofit and its
    // client.
    factory<UserAddressApi> {
        get<Retrofit>(named(RetrofitConfig.Rest)).create(UserAddressApi::class.java)
    }

    // Each resolution creates a new proxy over the single Sanity Retrofit.
    factory<SanityApi> {
        get<Retrofit>(named(RetrofitConfig.Sanity)).create(SanityApi::class.java)
    }

    // Each endpoint single like this resolves ApiUtil once and keeps the proxy it returns for the
    // life of the Koin container.
    single<BarcodeApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideBarcodeApi()
    }

    single<CartApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideCartApi()
    }

    single<PushApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.providePushApi()
    }

    single<ProductApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideProductApi()
    }

    single<RecipeApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideRecipeApi()
    }

    single<ReferralsApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideReferralsApi()
    }

    single<UserApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideUserApi()
    }

    single<SurveyApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideSurveyApi()
    }

    single<ComponentsApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideComponentsApi()
    }

    single<ShopListApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideShopListApi()
    }

    single<CommercialListApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideCommercialListApi()
    }

    single<ResolveApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideResolveApi()
    }

    single<SectionListingApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideSectionListingApi()
    }

    single<PerksApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.providePerksApi()
    }

    single<DinnerBuilderApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideDinnerBuilderApi()
    }

    single<PaymentsProfileApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.providePaymentsProfileApi()
    }

    // Follows the same pattern as the singles above: the Retrofit behind this API is whichever one
    // ApiUtil's provider method chooses.
    single<OrdersApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideOrdersApi()
    }

    single<SlotPickerApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideSlotPickerApi()
    }

    single<BottleDepositsApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideBottleDepositsApi()
    }

    single<ComplaintApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideComplaintApi()
    }

    single<CheckoutApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideCheckoutApi()
    }

    single<DixaApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideDixaApi()
    }

    single<ForYouApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideForYouApi()
    }

    // As with every single in this group, the first resolution builds ApiUtil, both of its
    // Retrofits and their clients if nothing has built them yet.
    single<SlotReservationApi> {
        val apiUtil: ApiUtil = get()
        apiUtil.provideSlotReservationApi()
    }
}
