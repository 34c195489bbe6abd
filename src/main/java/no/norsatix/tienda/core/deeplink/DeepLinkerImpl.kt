/*
 * Turns a link string into a Navigation value for the app's navigator. The public suspend
 * generateNavigation first adds the configured host to links that have none. The private overload
 * then maps four native paths straight to fixed destinations, sends http(s) links to UrlRepository
 * to be resolved into a ResolveDto, and maps that DTO through the companion's getNavigation. When
 * the mapping gives null, the link opens in the in-app web view if its host matches the configured
 * host, and in an external browser otherwise. Any exception on that path becomes
 * Navigation.Unknown.
 */
package no.norsatix.tienda.core.deeplink

import com.belretec.messenger.support.AnalyticsDestinations
import com.belretec.messenger.support.LoginDestination
import com.belretec.messenger.support.ReferralDestination
import com.ramcosta.composedestinations.generated.destinations.AccountDetailDestination
import com.ramcosta.composedestinations.generated.destinations.PasswordResetDestination
import com.ramcosta.composedestinations.generated.destinations.SignUpDestination
import com.ramcosta.composedestinations.generated.destinations.AddressSearchDestination
import com.ramcosta.composedestinations.generated.destinations.CampaignDestination
import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryWizardDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryAddressListDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryOptionsDestination
import com.ramcosta.composedestinations.generated.destinations.SlotPickerOnboardingDestination
import com.ramcosta.composedestinations.generated.destinations.NextWeekSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.CancelSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.LastOrderDestination
import com.ramcosta.composedestinations.generated.destinations.BottleDepositsDestination
import com.ramcosta.composedestinations.generated.destinations.DesignDestination
import com.belretec.messenger.support.NI
import com.belretec.messenger.support.uI
import com.ramcosta.composedestinations.generated.destinations.FeatureFlagSettingDestination
import com.ramcosta.composedestinations.generated.destinations.LoyaltyDestination
import com.ramcosta.composedestinations.generated.destinations.NotificationsDestination
import com.ramcosta.composedestinations.generated.destinations.PaymentsProfileDestination
import com.ramcosta.composedestinations.generated.destinations.OrderDetailsDestination
import com.ramcosta.composedestinations.generated.destinations.OrdersListDestination
import com.ramcosta.composedestinations.generated.destinations.SanityCampaignDestination
import com.ramcosta.composedestinations.generated.destinations.CommercialListDetailDestination
import com.ramcosta.composedestinations.generated.destinations.ProductDetailDestination
import com.ramcosta.composedestinations.generated.destinations.SectionListingDestination
import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListEditDestination
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import android.app.Application
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.net.toUri
import com.ramcosta.composedestinations.generated.destinations.RecipesDestination
import com.ramcosta.composedestinations.generated.destinations.HomeDestination
import com.ramcosta.composedestinations.generated.destinations.ProductsDestination
import com.ramcosta.composedestinations.generated.destinations.AccountDestination
import com.ramcosta.composedestinations.generated.destinations.CartDestination
import com.ramcosta.composedestinations.spec.Direction
import timber.log.Timber
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.blocks.BlockActionMethodDto
import no.norsatix.tienda.app.navigation.NativeNavigationPath
import no.norsatix.tienda.app.navigation.isNativeNavigationPath
import no.norsatix.tienda.app.navigation.toNativeNavigationPath
import no.norsatix.tienda.app.navigation.model.CommercialListParam
import no.norsatix.tienda.app.navigation.model.LeadsSignUp
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.app.navigation.model.ReferralParam
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.resolve.UrlRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl
import no.norsatix.tienda.feature.recipe.list.RecipeListType
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType

/**
 * Combines the resolver in UrlRepository, the login state from ConfigurationRepository and the
 * host settings from SharedPreferenceHelper. The Application is used only to build a second
 * SharedPreferenceHelperImpl inside isInternalHost; the class keeps no mutable fields of its own.
 */
class DeepLinkerImpl(
    private val context: Application,
    private val urlRepository: UrlRepository,
    private val configurationRepository: ConfigurationRepository,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : DeepLinker {

    /**
     * Compares the link host with the host part of fullHostAddress, read through a fresh
     * SharedPreferenceHelperImpl, using exact equality. If reading or parsing that address throws,
     * the error is logged and the host is compared case-sensitively with the injected helper's
     * hostAddress instead.
     */
    private fun isInternalHost(context: Application, host: String?) = try {
        host == Uri.parse(SharedPreferenceHelperImpl(context).fullHostAddress).host
    } catch (exc: Exception) {
        Timber.e(exc, "Failed to check settings host")
        host.equals(sharedPreferenceHelper.hostAddress, ignoreCase = false)
    }

    /**
     * Only forwards to UrlRepository; the deep linker itself has nothing to reset.
     */
    override fun clear() {
        urlRepository.clear()
    }


    /**
     * Generates a navigation object for later interaction with the Navigator
     *
     * @param url A link to generate navigation from
     * @param title In some cases there is necessary to specify title of the screen
     *
     * @return instance for navigation
     */
    override suspend fun generateNavigation(
        url: String,
        title: String?,
        resolvedDto: ResolveDto?,
        method: BlockActionMethodDto,
        isInclusive: Boolean,
    ): Navigation {
        // A blank url is rejected only when it is not also a native path. The same flag is used
        // again below to skip host completion for native paths.
        val nativePath = url.isNativeNavigationPath()
        if (url.isBlank() && !nativePath) {
            Timber.e("Deep link is blank: $url")
            return Navigation.Unknown()
        }

        // A link without a host, e.g. "/cart", is prefixed with the configured full host address
        // and reparsed. The host used later for the internal check is then the reparsed link's host.
        // Native paths keep an empty host and are not rewritten.
        var detailedLink = url.toUri()
        val host: String? = if (nativePath) "" else {
            val linkHost = detailedLink.host
            val changeHost = linkHost.isNullOrEmpty()

            if (changeHost) detailedLink = (sharedPreferenceHelper.fullHostAddress + url).toUri()
            // orEmpty turns a host that is still missing after the rewrite into an empty string,
            // so isInternalHost never receives null from this method.
            detailedLink.host.orEmpty()
        }

        return try {
            // The private overload returns null only when the resolved DTO maps to no screen.
            // Examples are a DeliveryAddressDto of type DELIVERY_ADDRESS_DETAIL and Detail, Page
            // or Authentication types without a case. Every other failure inside it already comes
            // back as Navigation.Unknown, so only the null case reaches the host check below.
            generateNavigation(detailedLink, title, resolvedDto, isInclusive) ?: when {
                // Deep link is within mobile app
                isInternalHost(context, host) -> Navigation.Direction(
                    WebViewDestination(
                        WebViewParam(
                            webViewUrl = detailedLink.toString(),
                            screenName = title.orEmpty(),
                        ),
                        R.string.analytics_screen_webview,
                    ),
                    isInclusive = isInclusive,
                )

                // Deep link opens external browser
                else -> {
                    // Returns the link as rewritten above, so a host-less input is handed to the
                    // browser with the configured host in front of it.
                    Timber.e("Link is External browser: $detailedLink")
                    Navigation.External(detailedLink.toString())
                }
            }
        } catch (exc: Exception) {
            // Catches anything thrown while resolving or mapping and returns Navigation.Unknown
            // without error details. This includes the NumberFormatException that toInt throws on
            // a non-numeric id in mapDetailDto, or a failed LoginState cast.
            Timber.e(exc, "Launching deep link failed: %s", detailedLink)

            Navigation.Unknown()
        }
    }

    /**
     * Generates a navigation object for later interaction with the Navigator
     *
     * @param url A resolved link to generate navigation from
     * @param title In some cases there is necessary to specify title of the screen
     *
     * @return instance for navigation
     */
    override fun getNavigation(
        url: ResolveDto,
        title: String?,
        isInclusive: Boolean,
    ): Navigation? {
        // The cast needs userState to hold a LoginState at call time. Any other value makes the
        // cast throw ClassCastException, which reaches the caller unless the call runs inside a
        // try, as it does in generateNavigation.
        val isLoggedIn = (configurationRepository.userState.value as LoginState)
            .isLoggedIn
        // Delegates to the companion mapper, which reads the login flag only for the
        // PRODUCTS_RECOMMENDED page type.
        return getNavigation(url, title, isLoggedIn, isInclusive)
    }

    private suspend fun generateNavigation(
        link: Uri,
        title: String?,
        resolvedDto: ResolveDto?,
        isInclusive: Boolean,
    ): Navigation? {
        // A Uri without a path stops here with Unknown rather than null, so it never reaches the
        // web view or external browser fallback.
        val path = link.path ?: return Navigation.Unknown()
        // Paths that name one of these four native entries go straight to a fixed destination
        // without any network resolving. Every other value, native or not, goes on to the resolver
        // step below.
        when (path.toNativeNavigationPath()) {
            NativeNavigationPath.CHANGE_BACKEND -> uI
            NativeNavigationPath.FEATURE_FLAG -> FeatureFlagSettingDestination
            NativeNavigationPath.CHANGE_VERSION -> NI
            NativeNavigationPath.DESIGN -> DesignDestination
            else -> null
        }?.let { return it.toNavigation(isInclusive) }

        // URLUtil.isNetworkUrl accepts only http and https URLs. Anything else, including a native
        // path not matched above, becomes an UnknownDto, which maps to Navigation.Unknown and so
        // skips the host fallback.
        val resolvedLink = if (URLUtil.isNetworkUrl(link.toString())) {
            urlRepository.resolveUrl(link, resolvedDto)
        } else ResolveDto.UnknownDto(url = link.toString())

        // A null result from the resolver yields Unknown, which also bypasses the host-based
        // fallback in the caller.
        resolvedLink ?: return Navigation.Unknown()
        // Goes through the instance getNavigation, so the current login state is read here, inside
        // the caller's try block.
        return getNavigation(resolvedLink, title, isInclusive)
    }

    companion object {

        /**
         * Wraps a destination in Navigation.Direction. A tab is passed only for the recipes, cart
         * and promotions pages in mapPageDto; every other call leaves it null.
         */
        private fun Direction.toNavigation(
            isInclusive: Boolean,
            tab: Navigation.Direction.Tab? = null,
        ) = Navigation.Direction(this, isInclusive = isInclusive, tab = tab)

        /**
         * Maps each ResolveDto subtype to a Navigation. A null result means no native screen
         * exists for the link and tells generateNavigation to fall back by host, while
         * Navigation.Unknown means the link failed. Detail, page and authentication DTOs are split
         * further by their DeeplinkPath type in the helpers below. The mapper uses no instance
         * state and takes the login flag as an argument.
         */
        internal fun getNavigation(
            url: ResolveDto,
            title: String?,
            isLoggedIn: Boolean,
            isInclusive: Boolean,
        ): Navigation? = when (url) {
            is ResolveDto.BenefitsDto ->
                LoyaltyDestination.toNavigation(isInclusive)

            is ResolveDto.CampaignDto ->
                CampaignDestination(campaignId = url.id).toNavigation(isInclusive)

            is ResolveDto.SanityDto,
            ->
                SanityCampaignDestination(slug = url.slug).toNavigation(isInclusive)

            is ResolveDto.CreateListDto ->
                ShopListEditDestination(
                    param = ShopListParam(),
                    analyticsScreen = R.string.analytics_screen_shop_new_list,
                ).toNavigation(isInclusive)

            is ResolveDto.OrdersListingDto ->
                OrdersListDestination.toNavigation(isInclusive)

            is ResolveDto.OrderDetailsDto ->
                OrderDetailsDestination(
                    orderNumber = url.orderNumber,
                    screenName = R.string.analytics_screen_order_details,
                ).toNavigation(isInclusive)

            is ResolveDto.CategoryDto -> {
                // Two fixed path values open the slot-picker bottom sheet in onboarding or
                // how-to-order mode. Any other path is used directly as a generic category id. For
                // example, path "dairy" with a null title gives CategoryListDestination with id
                // "dairy" and name "deeplink".
                when (url.path) {
                    "slot-picker-onboarding" -> SlotPickerOnboardingDestination(type = BottomSheetType.ONBOARDING, false).toNavigation(isInclusive)
                    "how-to-order" -> SlotPickerOnboardingDestination(type = BottomSheetType.HOW_TO_ORDER, false).toNavigation(isInclusive)
                    else ->
                        CategoryListDestination(
                            ProductParam(
                                id = url.path,
                                name = title ?: "deeplink",
                                type = ProductParam.Type.GenericCategory,
                            ),
                        ).toNavigation(isInclusive)
                }
            }

            is ResolveDto.PasswordResetDto ->
                PasswordResetDestination(
                    passwordReset = PasswordReset(
                        token = url.token,
                        uuid = url.uid,
                    ),
                ).toNavigation(isInclusive)

            is ResolveDto.WebDto ->
                if (url.type == DeeplinkPath.EXTERNAL_WEBVIEW) {
                    // Only the EXTERNAL_WEBVIEW type leaves the app. Every other WebDto type opens
                    // url in the in-app web view, titled with title or an empty string when title
                    // is null.
                    Navigation.External(url = url.url)
                } else {
                    WebViewDestination(
                        WebViewParam(
                            webViewUrl = url.url,
                            screenName = title.orEmpty(),
                        ),
                        R.string.analytics_screen_webview,
                    ).toNavigation(isInclusive)
                }

            is ResolveDto.SectionListingDto ->
                SectionListingDestination(
                    SectionListingParam(
                        screenName = title,
                        type = url.purpose,
                        sectionId = url.sectionId,
                        collectionId = url.collectionId,
                    ),
                ).toNavigation(isInclusive)

            is ResolveDto.BottleDepositsDto ->
                BottleDepositsDestination.toNavigation(isInclusive)

            is ResolveDto.ReferralDto ->
                ReferralDestination.buildRoute(
                    param = ReferralParam(
                        fromScreen = url.fromScreen,
                    ),
                    screenName = R.string.analytics_screen_referrals,
                ).toNavigation(isInclusive)

            is ResolveDto.CancelDeliverySlotDto ->
                CancelSlotReservationDestination.toNavigation(isInclusive)

            is ResolveDto.ReserveDeliverySlotDto ->
                NextWeekSlotReservationDestination.toNavigation(isInclusive)

            is ResolveDto.DetailDto -> mapDetailDto(url, title, isInclusive)

            is ResolveDto.PageDto -> mapPageDto(url, title, isInclusive, isLoggedIn)

            is ResolveDto.AuthenticationDto -> mapAuthenticationDto(url, isInclusive)

            is ResolveDto.DeliveryAddressDto ->
                when (url.type) {
                    // Returning null hands the link back to generateNavigation, which opens it in
                    // the web view for the internal host and externally otherwise. All other types
                    // open the delivery wizard for url.id when it is set, or the address list when
                    // it is null.
                    DeeplinkPath.DELIVERY_ADDRESS_DETAIL ->
                        null

                    else -> (
                        url.id?.let { id ->
                            DeliveryWizardDestination(
                                id = id,
                                analytic = R.string.analytics_screen_delivery_wizard,
                            )
                        } ?: DeliveryAddressListDestination(
                            actionName = R.string.analytics_screen_delivery_list,
                        )
                        ).toNavigation(isInclusive = isInclusive)
                }

            is ResolveDto.LastOrderDto ->
                LastOrderDestination(
                    orderNumber = url.orderNumber,
                    screenName = R.string.analytics_screen_use_last_order,
                ).toNavigation(isInclusive)

            is ResolveDto.ChangeRecurringSlotDto -> {
                // This case ignores isInclusive and always passes true. It also sets no screen
                // name from title, unlike the other web view cases.
                WebViewDestination(
                    WebViewParam(
                        webViewUrl = url.slotPickerURL,
                    ),
                    R.string.analytics_screen_webview,
                )
                    .toNavigation(true)
            }

            is ResolveDto.UnknownDto ->
                Navigation.Unknown(url.errors)
        }

        /**
         * Matches on the DTO's DeeplinkPath type. The recipe, commercial list and shopping list
         * cases call toInt on id: "42" becomes 42, while "abc" throws NumberFormatException, which
         * generateNavigation turns into Navigation.Unknown. The category, brand and product cases
         * pass the id on as a string. Types without a case give null.
         */
        private fun mapDetailDto(it: ResolveDto.DetailDto, title: String?, isInclusive: Boolean): Navigation? {
            return when (it.type) {
                DeeplinkPath.RECIPE_DETAIL -> RecipeDetailDestination(
                    args = RecipeDetail(
                        recipeId = (it.id).toInt(),
                        title = title ?: "",
                    ),
                    analyticsScreenName = R.string.analytics_screen_recipe_detail,
                ).toNavigation(isInclusive)

                // A recipe link and a recipe tag link both open the recipe list filtered by the
                // numeric id as a tag. This list is built through AnalyticsDestinations rather
                // than a generated destination class.
                DeeplinkPath.RECIPE,
                DeeplinkPath.RECIPE_TAG,
                ->
                    AnalyticsDestinations.asDestinationWithAnalytics(
                        RecipeList(
                            title = title ?: "",
                            type = RecipeListType.RecipesTag((it.id).toInt()),
                        ),
                        analyticsScreenName = R.string.analytics_screen_recipe_category,
                    ).toNavigation(isInclusive)

                // This case and the next two build the same category destination and differ only
                // in ProductParam.Type. PRODUCTS_CATEGORY_LIST gives ProductCategory,
                // PRODUCTS_CATEGORY gives Category and PRODUCTS_BRAND gives BrandCategory. All
                // three fall back to the name "deeplink" when title is null.
                DeeplinkPath.PRODUCTS_CATEGORY_LIST,
                ->
                    CategoryListDestination(
                        ProductParam(
                            id = (it as ResolveDto.DetailDto).id,
                            name = title ?: "deeplink",
                            type = ProductParam.Type.ProductCategory,
                        ),
                    ).toNavigation(isInclusive)

                DeeplinkPath.PRODUCTS_CATEGORY,
                ->
                    CategoryListDestination(
                        ProductParam(
                            id = (it as ResolveDto.DetailDto).id,
                            name = title ?: "deeplink",
                            type = ProductParam.Type.Category,
                        ),
                    ).toNavigation(isInclusive)

                DeeplinkPath.PRODUCTS_BRAND,
                ->
                    CategoryListDestination(
                        ProductParam(
                            id = (it as ResolveDto.DetailDto).id,
                            name = title ?: "deeplink",
                            type = ProductParam.Type.BrandCategory,
                        ),
                    ).toNavigation(isInclusive)

                // Product detail opens the product's own page rather than the category listing, with the id
                // as anchor.
                DeeplinkPath.PRODUCTS_DETAIL ->
                    ProductDetailDestination(
                        ProductParam(
                            id = it.id,
                            name = title ?: "deeplink",
                            type = ProductParam.Type.Detail,
                        ),
                    ).toNavigation(isInclusive)

                // CommercialListParam and the ShopListParam below take the id as Int, so the same
                // toInt rule applies: a non-numeric id throws here instead of returning null.
                DeeplinkPath.COMMERCIAL_LIST_DETAIL -> CommercialListDetailDestination(
                    CommercialListParam((it).id.toInt()),
                ).toNavigation(isInclusive)

                DeeplinkPath.SHOP_LIST_DETAIL -> ShopListDetailDestination(
                    param = ShopListParam((it).id.toInt()),
                    analyticsScreen = R.string.analytics_screen_shop_list_detail,
                ).toNavigation(isInclusive)

                // Support and support article links return the OpenCustomerService action instead
                // of a Direction. SUPPORT is handled the same way when it arrives as a PageDto.
                DeeplinkPath.SUPPORT_ARTICLE,
                DeeplinkPath.SUPPORT,
                ->
                    Navigation.Action.OpenCustomerService

                else -> null
            }
        }

        /**
         * Maps page-level links without reading any id from the DTO. The category page types use
         * the fixed id "-1". The custom product lists use the ids "recommended", "discounted" and
         * "new", each with its own analytics screen. The recipes, cart and promotions pages also
         * pass a tab, and isLoggedIn is read only for PRODUCTS_RECOMMENDED.
         */
        private fun mapPageDto(it: ResolveDto.PageDto, title: String?, isInclusive: Boolean, isLoggedIn: Boolean): Navigation? {
            return when (it.type) {
                DeeplinkPath.HOME ->
                    HomeDestination(
                        screenName = R.string.analytics_screen_home,
                    ).toNavigation(isInclusive)

                DeeplinkPath.PROFILE ->
                    AccountDestination(
                        analyticsScreen = R.string.analytics_screen_profile,
                    ).toNavigation(isInclusive)

                DeeplinkPath.PRODUCTS_CATEGORY ->
                    CategoryListDestination(
                        ProductParam(
                            id = "-1",
                            name = title ?: "deeplink",
                            type = ProductParam.Type.Category,
                        ),
                    ).toNavigation(isInclusive)

                DeeplinkPath.RECIPE ->
                    RecipesDestination(
                        analyticsScreen = R.string.analytics_screen_recipes,
                    ).toNavigation(isInclusive, tab = Navigation.Direction.Tab.Recipes)

                DeeplinkPath.PRODUCTS_CATEGORY_LIST ->
                    CategoryListDestination(
                        ProductParam(
                            id = "-1",
                            name = title ?: "deeplink",
                            type = ProductParam.Type.ProductCategory,
                        ),
                    ).toNavigation(isInclusive)

                DeeplinkPath.CART ->
                    CartDestination(
                        screenName = R.string.analytics_screen_cart,
                    ).toNavigation(isInclusive, tab = Navigation.Direction.Tab.Cart)

                // Personal recommendations need a logged-in user; logged-out users are sent to the
                // login screen instead.
                DeeplinkPath.PRODUCTS_RECOMMENDED -> {
                    if (isLoggedIn) {
                        CategoryListDestination(
                            ProductParam(
                                id = "recommended",
                                name = title ?: "deeplink",
                                type = ProductParam.Type.CustomCategory,
                            ),
                            R.string.analytics_screen_product_yours,
                        ).toNavigation(
                            isInclusive = isInclusive,
                        )
                    } else {
                        LoginDestination.toNavigation(isInclusive)
                    }
                }

                DeeplinkPath.PRODUCTS_DISCOUNTED ->
                    CategoryListDestination(
                        ProductParam(
                            id = "discounted",
                            name = title ?: "deeplink",
                            type = ProductParam.Type.CustomCategory,
                        ),
                        R.string.analytics_screen_product_discount,
                    ).toNavigation(
                        isInclusive = isInclusive,
                    )

                DeeplinkPath.PRODUCTS_NEW ->
                    CategoryListDestination(
                        ProductParam(
                            id = "new",
                            name = title ?: "deeplink",
                            type = ProductParam.Type.CustomCategory,
                        ),
                        R.string.analytics_screen_product_new,
                    ).toNavigation(
                        isInclusive = isInclusive,
                    )

                // Shopping-list listing and products listing map to the same screen: the shopping
                // lists in ListMode.PRODUCT.
                DeeplinkPath.SHOP_LIST_LISTING ->
                    ShoppingListsDestination(ListMode.PRODUCT).toNavigation(isInclusive)

                DeeplinkPath.PRODUCTS_LISTING ->
                    ShoppingListsDestination(ListMode.PRODUCT).toNavigation(isInclusive)

                DeeplinkPath.PROMOTIONS ->
                    ProductsDestination(
                        screenName = R.string.analytics_screen_categories,
                    ).toNavigation(isInclusive, tab = Navigation.Direction.Tab.Products)

                // Opens password reset with no token or uuid and isChange set to false. In
                // contrast, PasswordResetDto fills token and uuid from the resolved link.
                DeeplinkPath.FORGOT_PASSWORD ->
                    PasswordResetDestination(
                        PasswordReset(isChange = false),
                    ).toNavigation(isInclusive)

                DeeplinkPath.DELIVERY_ADDRESS_NEW ->
                    AddressSearchDestination.toNavigation(isInclusive)

                DeeplinkPath.DELIVERY_ADDRESS_LISTING ->
                    DeliveryAddressListDestination(
                        actionName = R.string.analytics_screen_delivery_list,
                    ).toNavigation(isInclusive)

                // Account details open with isEditable set to false.
                DeeplinkPath.ACCOUNT_SETTINGS ->
                    AccountDetailDestination(isEditable = false).toNavigation(isInclusive)

                // The link's Boolean has no parameter of the options screen to go to.
                DeeplinkPath.DELIVERY_SETTINGS ->
                    DeliveryOptionsDestination.toNavigation(isInclusive)

                DeeplinkPath.NOTIFICATION_SETTINGS ->
                    NotificationsDestination.toNavigation(isInclusive)

                DeeplinkPath.PAYMENT_METHODS_LISTING ->
                    PaymentsProfileDestination(
                        screenName = R.string.analytics_screen_payments_profile,
                    ).toNavigation(isInclusive)

                // Opens the recurring slots screen with change set to false.
                // ChangeRecurringSlotDto is mapped separately, to a web view.
                DeeplinkPath.RECURRING_DELIVERY_SLOTS ->
                    RecurringSlotsDestination(
                        change = false,
                    ).toNavigation(isInclusive)

                // Regular deliveries intro page
                DeeplinkPath.REGULAR_DELIVERIES ->
                    null

                DeeplinkPath.SUPPORT,
                ->
                    Navigation.Action.OpenCustomerService

                // Returns null like REGULAR_DELIVERIES above, so generateNavigation opens the link
                // in the web view or the external browser, depending on its host.
                DeeplinkPath.FRONTPAGE_BANNERS ->
                    null

                else -> null
            }
        }

        /**
         * Maps login and sign-up links. Login is returned whatever the current login state, and
         * types without a case give null.
         */
        private fun mapAuthenticationDto(it: ResolveDto.AuthenticationDto, isInclusive: Boolean) =
            when (it.type) {
                DeeplinkPath.LOGIN ->
                    LoginDestination
                        .toNavigation(isInclusive)

                // Prefills sign-up from the link. leadsSignUp may be null, leaving every field
                // null.
                DeeplinkPath.LEAD_SIGN_UP ->
                    SignUpDestination(
                        anchor = LeadsSignUp(
                            firstName = it.leadsSignUp?.firstName,
                            email = it.leadsSignUp?.email,
                            zipCode = it.leadsSignUp?.zipCode,
                        ),
                    ).toNavigation(isInclusive = isInclusive)

                // Plain and referral registration both open sign-up with default arguments.
                // Nothing from the link is passed on, unlike the LEAD_SIGN_UP case.
                DeeplinkPath.REGISTER,
                DeeplinkPath.REFERRAL_REGISTER,
                ->
                    SignUpDestination().toNavigation(isInclusive)

                else -> null
            }
    }
}
