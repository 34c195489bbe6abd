/*
 * Turns the endpoint interfaces into callable proxies and works out the base URL the Retrofit
 * instances point at. Each provide method calls Retrofit.create on restRetrofit, so every proxy
 * returned here shares that instance's base URL, converters and HTTP client. The companion's
 * getFullHostUrl reads the host address from the settings store and normalizes its trailing slash.
 * Nothing is cached in this class, so each call builds a new proxy object. Retrofit caches the
 * parsed method metadata per instance, so repeated creation stays cheap.
 */
package no.norsatix.tienda.api.util

import android.content.Context

import no.norsatix.tienda.api.endpoint.BarcodeApi
import no.norsatix.tienda.api.endpoint.BottleDepositsApi
import no.norsatix.tienda.api.endpoint.CartApi
import no.norsatix.tienda.api.endpoint.CheckoutApi
import no.norsatix.tienda.api.endpoint.CommercialListApi
import no.norsatix.tienda.api.endpoint.ComplaintApi
import no.norsatix.tienda.api.endpoint.ComponentsApi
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
import no.norsatix.tienda.api.endpoint.SectionListingApi
import no.norsatix.tienda.api.endpoint.ShopListApi
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.endpoint.SlotReservationApi
import no.norsatix.tienda.api.endpoint.SurveyApi
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl

import retrofit2.Retrofit

/**
 * Creates the endpoint interfaces on the shared Retrofit instances: [restRetrofit] for the app's
 * API, [loginRetrofit] (no session id) for the sign-in endpoints.
 */
class ApiUtil(
    private val restRetrofit: Retrofit,
    private val loginRetrofit: Retrofit,
) {
    /**
     * Retrofit.create throws IllegalArgumentException if the type is not an interface or declares
     * type parameters. Annotations on the interface's methods are checked lazily, on each method's
     * first call, unless the Retrofit instance validates eagerly.
     */
    fun provideBarcodeApi(): BarcodeApi = restRetrofit.create(BarcodeApi::class.java)

    fun provideBottleDepositsApi(): BottleDepositsApi = restRetrofit.create(BottleDepositsApi::class.java)

    fun provideCartApi(): CartApi = restRetrofit.create(CartApi::class.java)

    fun provideCheckoutApi(): CheckoutApi = restRetrofit.create(CheckoutApi::class.java)

    fun provideCommercialListApi(): CommercialListApi = restRetrofit.create(CommercialListApi::class.java)

    fun provideComplaintApi(): ComplaintApi = restRetrofit.create(ComplaintApi::class.java)

    fun provideComponentsApi(): ComponentsApi = restRetrofit.create(ComponentsApi::class.java)

    fun provideDinnerBuilderApi(): DinnerBuilderApi = restRetrofit.create(DinnerBuilderApi::class.java)

    fun provideDixaApi(): DixaApi = restRetrofit.create(DixaApi::class.java)

    fun provideForYouApi(): ForYouApi = restRetrofit.create(ForYouApi::class.java)

    fun provideOrdersApi(): OrdersApi = restRetrofit.create(OrdersApi::class.java)

    fun providePaymentsProfileApi(): PaymentsProfileApi = restRetrofit.create(PaymentsProfileApi::class.java)

    fun providePerksApi(): PerksApi = restRetrofit.create(PerksApi::class.java)

    /**
     * The same restRetrofit backs every proxy here, so an interceptor or converter added to it
     * applies to product, cart and user calls alike.
     */
    fun provideProductApi(): ProductApi = restRetrofit.create(ProductApi::class.java)

    fun providePushApi(): PushApi = restRetrofit.create(PushApi::class.java)

    fun provideRecipeApi(): RecipeApi = restRetrofit.create(RecipeApi::class.java)

    fun provideReferralsApi(): ReferralsApi = restRetrofit.create(ReferralsApi::class.java)

    fun provideResolveApi(): ResolveApi = restRetrofit.create(ResolveApi::class.java)

    fun provideSectionListingApi(): SectionListingApi = restRetrofit.create(SectionListingApi::class.java)

    fun provideShopListApi(): ShopListApi = restRetrofit.create(ShopListApi::class.java)

    fun provideSlotPickerApi(): SlotPickerApi = restRetrofit.create(SlotPickerApi::class.java)

    fun provideSlotReservationApi(): SlotReservationApi = restRetrofit.create(SlotReservationApi::class.java)

    fun provideSurveyApi(): SurveyApi = restRetrofit.create(SurveyApi::class.java)

    /**
     * A proxy's methods run through the Retrofit instance it was created from. Moving an endpoint
     * to another instance therefore means changing only its create call here.
     */
    fun provideUserApi(): UserApi = restRetrofit.create(UserApi::class.java)

    /**
     * removeSuffix strips at most one trailing slash before one is appended. A host with no
     * trailing slash and the same host with one both end up with exactly one. A host ending in two
     * slashes keeps one extra.
     */
    companion object {
        /**
         * The API base URL of the site chosen in the settings, ending in "/" as Retrofit requires
         * of a base URL.
         */
        @JvmStatic
        fun getFullHostUrl(context: Context): String =
            SharedPreferenceHelperImpl(context).fullHostAddress.removeSuffix("/") + "/"
    }
}
