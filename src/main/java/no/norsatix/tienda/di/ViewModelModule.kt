/*
 * Registers in one Koin module a factory for each view model type listed here, plus three
 * singletons for the chat settings. Koin runs a `viewModel` block when a screen asks for that
 * type. Each plain `get()` resolves one constructor argument by type from definitions in other
 * modules. A block that destructures its lambda argument expects the caller to pass values through
 * `parametersOf`, in exactly the declared order and types. Some blocks pass those values on with
 * `get { parametersOf(...) }`, pick a repository by `named` qualifier, or build a mock use case
 * when a flag asks for it. Missing or mistyped parameters fail when the instance is resolved, not
 * at compile time.
 */
package no.norsatix.tienda.di

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.app.MainActivityViewModel
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.app.navigation.model.LeadsSignUp
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.repository.survey.PostShoppingSurveyRepository
import no.norsatix.tienda.data.usecase.perks.DebugPerksUseCase
import no.norsatix.tienda.data.usecase.signup.SignUpUseCase
import no.norsatix.tienda.data.usecase.slotpicker.CancelSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.MockNextWeekSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.MockReserveDeliverySlotUseCase
import no.norsatix.tienda.data.usecase.slotpicker.MockSlotPickerOnboardingUseCase
import no.norsatix.tienda.data.usecase.slotpicker.NextWeekSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.ReserveDeliverySlotUseCase
import no.norsatix.tienda.data.usecase.slotpicker.SlotPickerOnboardingUseCase
import no.norsatix.tienda.data.usecase.survey.MockSignupSurveyUseCase
import no.norsatix.tienda.data.usecase.survey.SignupSurveyUseCase
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressListViewModel
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressViewModel
import no.norsatix.tienda.feature.address.viewmodel.DeliveryOptionsViewModel
import no.norsatix.tienda.feature.address.viewmodel.DoorstepWizardViewModel
import no.norsatix.tienda.feature.authentication.vm.PasswordResetViewModel
import no.norsatix.tienda.feature.authentication.vm.SignUpViewModel
import no.norsatix.tienda.feature.authentication.vm.UserLoginViewModel
import no.norsatix.tienda.feature.bottleDeposits.vm.BottleDepositsViewModel
import no.norsatix.tienda.feature.campaign.CampaignViewModel
import no.norsatix.tienda.feature.campaign.SanityViewModel
import no.norsatix.tienda.feature.cart.CartViewModel
import no.norsatix.tienda.feature.cart.coupon.CouponViewModel
import no.norsatix.tienda.feature.cart.group.CartGroupViewModel
import no.norsatix.tienda.feature.cart.unavailableProducts.UnavailableProductsViewModel
import no.norsatix.tienda.feature.checkout.CheckoutRecommendationsViewModel
import no.norsatix.tienda.feature.commerciallist.viewmodel.CommercialListDetailViewModel
import no.norsatix.tienda.feature.configuration.LanguagePickerViewModel
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginViewModel
import no.norsatix.tienda.feature.debug.design.feature.complaint.ComplaintImagePreviewViewModel
import no.norsatix.tienda.feature.debug.design.feature.lastorder.LastOrderPreviewViewModel
import no.norsatix.tienda.feature.debug.design.feature.survey.MockSurveyRepository
import no.norsatix.tienda.feature.featureflag.FeatureFlagSettingViewModel
import no.norsatix.tienda.feature.foryou.ForYouViewModel
import no.norsatix.tienda.feature.home.HomeComponentViewModel
import no.norsatix.tienda.feature.lastorder.LastOrderViewModel
import no.norsatix.tienda.feature.loyalty.PerksViewModel
import no.norsatix.tienda.feature.loyalty.ui.LoyaltyScreenDebugPreview
import no.norsatix.tienda.feature.notifications.NotificationsViewModel
import no.norsatix.tienda.feature.notifications.permission.NotificationPermissionViewModel
import no.norsatix.tienda.feature.onboarding.OnboardingViewModel
import no.norsatix.tienda.feature.orderDetails.OrderDetailsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintItemsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectRefundOptionsViewModel
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsViewModel
import no.norsatix.tienda.feature.orders.OrdersListViewModel
import no.norsatix.tienda.feature.paymentsProfile.PaymentsProfileViewModel
import no.norsatix.tienda.feature.products.barcode.BarcodeScanViewModel
import no.norsatix.tienda.feature.products.category.CategoryAndProductViewModel
import no.norsatix.tienda.feature.products.category.CategoryListViewModel
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductResultViewModel
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductViewModel
import no.norsatix.tienda.feature.products.detail.viewmodel.ProductDetailViewModel
import no.norsatix.tienda.feature.products.filter.filterandsort.FilterAndSortViewModel
import no.norsatix.tienda.feature.products.sectionlisting.SectionListingViewModel
import no.norsatix.tienda.feature.profile.ProfileViewModel
import no.norsatix.tienda.feature.profile.account.AccountViewModel
import no.norsatix.tienda.feature.profile.preferences.PreferencesViewModel
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailViewModel
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderRepository
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderViewModel
import no.norsatix.tienda.feature.recipe.dinner.DinnerNameViewModel
import no.norsatix.tienda.feature.recipe.list.RecipeListViewModel
import no.norsatix.tienda.feature.recipe.main.RecipeMainViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.CancelRecurringDeliveryViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotFormViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotPickerViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotReceiptViewModel
import no.norsatix.tienda.feature.referral.ReferralsViewModel
import no.norsatix.tienda.feature.search.product.ProductSearchViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ListToDinnerImporterViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListAddToViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListProductDetailViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListSearchViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopModifyViewModel
import no.norsatix.tienda.feature.slotReservation.CancelSlotReservationViewModel
import no.norsatix.tienda.feature.slotReservation.NextWeekSlotReservationViewModel
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingViewModel
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyViewModel
import no.norsatix.tienda.feature.survey.signup.SignupSurveyViewModel
import no.norsatix.tienda.feature.webview.WebviewPushViewModel
import no.norsatix.tienda.feature.webview.WebviewViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A top-level val, so the module object is built once on first access; its definitions do nothing
 * until the module is loaded into Koin.
 */
val viewModelModule = module {

    // Koin keeps a view model in the owner's ViewModelStore, so each owner gets one instance,
    // re-created only when that store is cleared.
    viewModel {
        // Named arguments only show which dependency goes where; every `get()` still resolves by
        // the parameter's declared type.
        MainActivityViewModel(
            applicationContext = get(),
            configurationRepository = get(),
            tiendaDeeplinkHandler = get(),
            analyticsHelper = get(),
            userRepository = get(),
            notificationsRepository = get(),
            userStatusListener = get(),
            appEventFlow = get(),
            deepLinker = get(),
            cartService = get(),
            resourceHelper = get(),
            darkModeHelper = get(),
        )
    }

    viewModel {
        // Eleven positional `get()` calls, one per constructor parameter, each typed by inference
        // from its position; a new constructor parameter needs one more `get()` here.
        HomeComponentViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        // No dependencies, but it is still stored per owner like the other view models.
        WebviewPushViewModel()
    }

    viewModel {
        RecipeMainViewModel(get(), get())
    }

    viewModel {
        // Eight positional lookups, resolved the same way as the block above.
        ProductDetailViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel { RecipeListViewModel(get(), get(), get(), get()) }

    viewModel { RecipeDetailViewModel(get(), get(), get(), get(), get(), get()) }

    viewModel {
        BarcodeScanViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        // Constructed with no arguments, so nothing from the container reaches it.
        ChangeProductResultViewModel()
    }

    viewModel { CartViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }

    viewModel { UnavailableProductsViewModel(get(), get(), get(), get(), get(), get()) }

    viewModel { CategoryListViewModel(get(), get(), get(), get()) }

    viewModel { CategoryAndProductViewModel(get(), get(), get(), get(), get()) }

    viewModel {
        // The single `manager` dependency comes from whatever definition of that type another
        // module provides.
        FeatureFlagSettingViewModel(
            manager = get(),
        )
    }

    viewModel {
        UserLoginViewModel(
            userRepository = get(),
            dispatchers = get()
        )
    }
    viewModel {
        ProfileViewModel(
            appEventFlow = get(),
            profileProvider = get(),
            deepLinkService = get(),
            resourceHelper = get(),
            configurationRepository = get(),
            analyticsHelper = get()
        )
    }
    // `isPreview` is read from the first parameter the caller passes; injecting this view model
    // without `parametersOf(Boolean)` fails at resolution.
    viewModel { (isPreview: Boolean) ->
        AccountViewModel(
            isPreview = isPreview,
            configurationRepository = get(),
            appEvents = get(),
            resourceHelper = get(),
        )
    }

    // Same contract as the account block: the caller must supply the preview flag as the first
    // parameter.
    viewModel { (isPreview: Boolean) ->
        PreferencesViewModel(
            isPreview = isPreview,
            userRepository = get(),
            resourceHelper = get(),
        )
    }

    viewModel {
        NotificationsViewModel(
            notificationUseCase = get(),
            resourceHelper = get(),
        )
    }

    viewModel {
        ReferralsViewModel(
            userRepository = get(),
            resourceHelper = get(),
        )
    }
    viewModel { CartGroupViewModel(cartService = get(), analyticsHelper = get()) }

    viewModel {
        // `douc` is resolved by its declared type like the other arguments.
        DeliveryOptionsViewModel(douc = get(), dispatcherProvider = get(), resourceHelper =  get())
    }

    viewModel {
        DeliveryAddressListViewModel(daluc = get(), dispatcherProvider = get())
    }

    viewModel {
        // The first argument is positional and the rest are named, which Kotlin allows because the
        // positional one comes first.
        SectionListingViewModel(get(), sectionListingUseCase = get(), appEventFlow = get(), resourceHelper = get())
    }

    viewModel {
        OnboardingViewModel(
            onboardingUseCase = get(),
            analyticsHelper = get(),
        )
    }

    viewModel {
        // Needs only the shared-preference helper from the container.
        NotificationPermissionViewModel(sharedPreferenceHelper = get())
    }

    viewModel {
        // `oluc` is resolved by type like the rest.
        OrdersListViewModel(oluc = get(), resourceHelper = get())
    }

    viewModel {
        OrderDetailsViewModel(orderUseCase = get(), resourceHelper = get(), appEventFlow = get(), analyticsHelper = get())
    }

    viewModel {
        // `cuc` is resolved by type; the coupon screen also receives analytics and resources.
        CouponViewModel(cuc = get(), resourceHelper = get(), analyticsHelper = get())
    }

    viewModel {
        PaymentsProfileViewModel(ppuc = get(), resourceHelper = get())
    }

    viewModel {
        // One positional dependency, typed by the constructor.
        BottleDepositsViewModel(get())
    }
    viewModel {
        // `oduc` plus the app event flow; no caller parameters are read.
        SelectComplaintItemsViewModel(oduc = get(), resourceHelper = get(), appEventFlow = get())
    }

    // The chat's settings (SettingsStoreFactory) and the front page's conversations of the chat's session token.
    single { com.belretec.messenger.settings.data.network.SettingsService(okhttp3.OkHttpClient()) }
    // A `single`, so one storage object is created on first request and shared by every consumer
    // for the life of the Koin container.
    single { com.belretec.messenger.support.SettingsStorage(get()) }
    // The anonymous object has an empty body, so every member it uses comes from the interface's
    // default implementations; the explicit type argument registers it under the interface type.
    single<com.belretec.messenger.support.DispatchersProvider> { object : com.belretec.messenger.support.DispatchersProvider {} }
    // Unlike the singletons above, everything built in this block is new for each view model
    // instance.
    viewModel {
        // This client is handed to both the session repository and the front page service, so
        // those two share its connection pool and dispatcher.
        val http = okhttp3.OkHttpClient()
        // The same session object goes to the conversations fetcher and to the view model, so both
        // work against one session rather than two.
        val session = com.belretec.messenger.support.SessionRepository(http)
        // `this` is the Koin scope and `it` is the ParametersHolder the caller passed, so the
        // settings factory can resolve more dependencies and read the injection parameters;
        // `cscuc` comes from the container.
        no.norsatix.tienda.feature.support.CustomerSupportOpenerViewModel(cscuc = get(), settings = com.belretec.messenger.support.SettingsStoreFactory(this, it),
            conversations = com.belretec.messenger.support.FrontPageConversationsFetcher(com.belretec.messenger.frontpage.data.network.FrontPageService(http), session), sessionRepository = session)
    }
    viewModel {
        // Koin's `viewModel` definition needs a ViewModel subtype, so this repository is stored
        // per owner; it wraps its own knowledge base repository.
        com.belretec.messenger.support.FeedbackRepository(com.belretec.messenger.support.KnowledgeBaseRepository())
    }
    // The knowledge base's board, with the chat's settings (its search placeholder, by the chat's language).
    viewModel {
        // Gets its own knowledge base repository, not shared with the feedback or search blocks,
        // and a settings factory built from the scope and parameters as above.
        com.belretec.messenger.support.BoardViewModel(com.belretec.messenger.support.KnowledgeBaseRepository(), com.belretec.messenger.support.SettingsStoreFactory(this, it))
    }
    // The knowledge base's search, its header in the chat's colour.
    viewModel {
        // The header colour is read once from the container's Context when the view model is
        // created, so an existing instance does not pick up later resource changes.
        com.belretec.messenger.support.SearchViewModel(com.belretec.messenger.support.KnowledgeBaseRepository(),
            com.belretec.messenger.support.SearchAppearance(com.belretec.messenger.support.SearchHeaderAppearance(get<android.content.Context>().getColor(se.mathem.mathem.R.color.dixa_orange))))
    }

    viewModel {
        // `cruc` and the repository are resolved by their declared types.
        CheckoutRecommendationsViewModel(
            cruc = get(),
            repository = get(),
            resourceHelper = get(),
            dispatcherProvider = get(),
        )
    }

    viewModel {
        // Resolves `oluc` with no parameters.
        LastOrderPreviewViewModel(oluc = get())
    }

    viewModel {
        // `riuc` is resolved here with no parameters passed to its definition.
        RemoveItemsViewModel(riuc = get())
    }

    viewModel{
        // Receives `cuc`, resources and the app event flow; no caller parameters.
        SelectRefundOptionsViewModel(cuc = get(), resourceHelper = get(), appEventFlow = get())
    }

    viewModel {
        // The use case and the buyable-list use case are separate dependencies.
        ForYouViewModel(useCase = get(), analytics = get(), buyableListUseCase = get())
    }

    viewModel {
        // Needs analytics and the app event flow as well as its use case.
        DinnerNameViewModel(useCase = get(), analytics = get(), appEvents = get())
    }

    viewModel {
        // `rsuc` is resolved by type.
        RecurringSlotPickerViewModel(appEventFlow = get(), rsuc = get(), resourceHelper = get())
    }

    viewModel {
        // Three positional lookups, typed by the constructor.
        CancelRecurringDeliveryViewModel(get(), get(), get())
    }

    viewModel {
        RecurringSlotReceiptViewModel(appEventFlow = get())
    }

    viewModel{
        // `coouc` plus the dispatcher provider.
        CountryOfOriginViewModel(coouc = get(), dispatcherProvider = get())
    }


    // The caller's first parameter becomes `isRecurringPreselected`; the remaining arguments come
    // from the container.
    viewModel { (isPreselected: Boolean) ->
        RecurringSlotFormViewModel(
            appEventFlow = get(),
            recurringSlotUseCase = get(),
            isRecurringPreselected = isPreselected,
            resourceHelper = get(),
        )
    }
    // The string passed at injection is not used by this view model directly.
    viewModel { (params: String) ->
        LastOrderViewModel(louc = get {
            // The string is passed on unchanged to the definition behind `louc`, which must read
            // one parameter of a matching type.
            parametersOf(
                params,
            )
        })
    }

    // The product to change is passed straight into the view model, not through the use case.
    viewModel { (params: ProductToBeChanged) ->
        ChangeProductViewModel(
            changeProductUseCase = get(),
            resourceHelper = get(),
            productToBeChanged = params
        )
    }

    // The SearchParam is split into four constructor fields; `filterHelper` uses the "Search"
    // qualifier, so a definition registered under that name must exist.
    viewModel { (params: SearchParam) ->
        ProductSearchViewModel(
            productRepository = get(),
            filterHelper = get(named("Search")),
            changeAmountService = get(),
            analyticsHelper = get(),
            imageLoader = get(),
            resourceHelper = get(),
            dispatcherProvider = get(),
            deepLinker = get(),
            locationContext = params.locationContext,
            searchType = params.type,
            productAmountType = params.amountType,
            dinnerListContext = params.dinnerListContext
        )
    }

    // The Boolean is passed only to the `lpuc` definition; the view model itself never sees it.
    viewModel { (params: Boolean) ->
        LanguagePickerViewModel(
            lpuc = get { parametersOf(params) },
            helper = get(),
        )
    }

    // The mode's enum name selects the repository qualifier. If the mode's name is X, Koin looks
    // up named("X"), so every ListMode value used needs a ShopListRepository registered under its
    // name, or resolution throws.
    viewModel { (mode: ListMode) ->
        ShopListViewModel(
            listMode = mode,
            shopListRepository = get(named(mode.name)),
            dinnerBuilderRepository = get<DinnerBuilderRepository>(),
            resourceHelper = get(),
            buyableListUseCase = get(),
            configurationRepository = get(),
            cartService = get(),
            imageLoader = get(),
            appEventFlow = get()
        )
    }

    // Parameter order is listId, then mode. The next block expects the reverse, and Koin matches
    // destructured parameters by position, so each caller must follow its own block. listId is the
    // sixth constructor argument.
    viewModel { (listId: Int, mode: ListMode) ->
        ShopListSearchViewModel(
            get<ShopListRepository>(named(mode.name)),
            get<ProductRepository>(),
            get(named("Search")),
            get<ImageLoader>(),
            get(),
            listId,
            get(),
            get(),
        )
    }

    // Order here is mode, then listId; the mode again picks the repository qualifier by its name.
    viewModel { (mode: ListMode, listId: Int) ->
        ShopListDetailViewModel(
            mode = mode,
            imageLoader = get(),
            shopListRepository = get<ShopListRepository>(named(mode.name)),
            changeCartAmountService = get(),
            listId = listId,
            resourceHelper = get()
        )
    }


    // The list id comes from the caller; the repository is not qualified, unlike the shopping-list
    // blocks.
    viewModel { (commercialListId: Int) ->
        CommercialListDetailViewModel(
            imageLoader = get(),
            commercialListRepository = get(),
            changeCartAmountService = get(),
            commercialListId = commercialListId,
        )
    }

    // The "PRODUCT" qualifier is fixed, so this screen always uses that repository whatever list
    // mode the rest of the app is in.
    viewModel { (productId: Int) ->
        ShopListAddToViewModel(
            productId = productId,
            appEventFlow = get(),
            shopListRepository = get(named("PRODUCT")),
            resourceHelper = get()
        )
    }

    // The whole WebViewParam is passed in, alongside `douc` and the deeplink handler.
    viewModel { (params: WebViewParam) ->
        WebviewViewModel(
            application = get(),
            param = params,
            appEventFlow = get(),
            tiendaDeeplinkHandler = get(),
            analyticsHelper = get(),
            douc = get(),
        )
    }

    // The caller must pass a LeadsSignUp; its fields prefill the sign-up use case.
    viewModel { (up: LeadsSignUp) ->
        val useCase = get<SignUpUseCase>()
        // A null first name or email becomes an empty string, while `signupCode` passes through
        // unchanged; this runs before the view model is constructed.
        useCase.addPrefill(up.firstName ?: "", up.email ?: "", up.signupCode)
        SignUpViewModel(
            signupUseCase = useCase,
            dispatcherProvider = get(),
            resourceHelper = get()
        )
    }

    // The same PasswordReset goes to the view model and is also passed on to the definition of its
    // second dependency.
    viewModel { (params: PasswordReset) ->
        PasswordResetViewModel(params, get { parametersOf(params) })
    }

    // The address form's four arguments in its order: the address being edited (id and text, null
    // for a new one) go to the use case, the step buttons to the view model.
    viewModel { (addressId: String?, address: String?, showNext: Boolean, showBack: Boolean) ->
        DeliveryAddressViewModel(showNext, showBack, get { parametersOf(addressId, address) },get(),get(),get())
    }

    // The type string is passed only to the `cuc` definition.
    viewModel { (type: String) ->
        CampaignViewModel(cuc = get { parametersOf(type) }, dispatcherProvider = get())
    }

    // The string parameter reaches only `suc`; the other three dependencies are plain lookups.
    viewModel { (params: String) ->
        SanityViewModel(suc = get { parametersOf(params) }, dispatcherProvider = get(), deepLinker = get(), sharedPreferenceHelper = get())
    }

    // Reads a user id from the caller.
    viewModel { (userId: Int) ->
        // -666 selects the mock survey
        val useCase: SignupSurveyUseCase = if (userId == -666) {
            // The mock is built directly, so no container lookup or parameter forwarding happens
            // in this branch.
            MockSignupSurveyUseCase()
        } else {
            // Any other id is passed on to the registered SignupSurveyUseCase definition.
            get { parametersOf(userId) }
        }
        // The explicit SignupSurveyUseCase type on `useCase` lets both branches produce one type.
        SignupSurveyViewModel(useCase, resourceHelper = get())
    }

    // The string parameter is passed only to `fasuc`.
    viewModel { (params: String) ->
        FilterAndSortViewModel(fasuc = get { parametersOf(params) }, resourceHelper = get())
    }

    // The string parameter goes to the first dependency's definition; the second is a plain
    // lookup.
    viewModel { (params: String) ->
        DoorstepWizardViewModel(get { parametersOf(params) }, get())
    }

    // A non-null preview wraps a DebugPerksUseCase around it; null falls back to the container's
    // use case.
    viewModel { (preview: LoyaltyScreenDebugPreview?) ->
        PerksViewModel(if (preview != null) DebugPerksUseCase(preview) else get())
    }

    viewModel {
        // The explicit type argument picks the CancelSlotReservationUseCase definition.
        CancelSlotReservationViewModel(get<CancelSlotReservationUseCase>())
    }

    // Expects three parameters in order: URL, id, then test flag. When the flag is true, the
    // repository is a locally built MockSurveyRepository instead of the container's.
    viewModel { (surveyUrl: String, surveyId: Int, isTest: Boolean) ->
        PostShoppingSurveyViewModel(
            surveyUrl = surveyUrl,
            surveyId = surveyId,
            postShoppingSurveyRepository = if (isTest) MockSurveyRepository() else get<PostShoppingSurveyRepository>(),
            analyticsHelper = get<AnalyticsHelper>(),
            deepLinker = get<DeepLinker>(),
            appEventFlow = get(),
            resourceHelper = get<ResourceHelper>(),
        )
    }

    // In test mode the mock is built without the sheet type; only the real use case receives
    // `type` through `parametersOf`.
    viewModel { (type: BottomSheetType, isTest: Boolean) ->
        val useCase = if (isTest) MockSlotPickerOnboardingUseCase() else get<SlotPickerOnboardingUseCase> { parametersOf(type) }

        SlotPickerOnboardingViewModel(useCase)
    }

    // Takes no caller parameters; the use case definition always receives the same empty list and
    // fixed string, so every instance starts from that same input.
    viewModel {
        ComplaintImagePreviewViewModel(get { parametersOf(emptyList<String>(), "0") })
    }

    // The list arrives first and the string second, and the string becomes `orderNumber`. The
    // first two arguments are named in their own positions, so the four positional lookups after
    // them compile.
    viewModel { (itemsToRefundId: List<String>, instruction: String) ->
        SelectComplaintReasonsViewModel(
            orderNumber = instruction,
            itemsToRefundId = itemsToRefundId,
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModel {
        NextWeekSlotReservationViewModel(get(), get(), get())
    }

    // With `useMock` true, both slot use cases are replaced by mocks; the third argument comes
    // from the container either way.
    viewModel { (useMock:Boolean)   ->
        val nwsruc =
            if (useMock) MockNextWeekSlotReservationUseCase()
            else get<NextWeekSlotReservationUseCase>()
        // Chosen by the same flag as the use case above, so mock and real use cases are never
        // mixed.
        val rdsuc =
            if (useMock) MockReserveDeliverySlotUseCase()
            else get<ReserveDeliverySlotUseCase>()
        NextWeekSlotReservationViewModel(nwsruc, rdsuc, get())
    }

    // The string parameter is passed on to the definition behind `riuc`.
    viewModel { (params: String) ->
        RemoveItemsViewModel(riuc = get { parametersOf(params) })
    }

    // The whole param goes to the view model, and its `dinnerMode` is passed on to the third
    // dependency's definition.
    viewModel { (param: DinnerBuilderParam) ->
        DinnerBuilderViewModel(param, get(), get(), get { parametersOf(param.dinnerMode) })
    }

    // Uses the fixed "PRODUCT" qualifier; the ShopListParam does not choose the repository.
    viewModel { (params: ShopListParam) ->
        ShopModifyViewModel(
            shopListRepository = get(named("PRODUCT")),
            params = params,
            resourceHelper = get(),
            appEventFlow = get(),
        )
    }

    // The ListMode is passed on to the use case's definition; unlike the shopping-list block it
    // does not choose a qualifier here.
    viewModel { (params: ListMode) ->
        ListToDinnerImporterViewModel(
            listToDinnerImporterUseCase = get { parametersOf(params) },
            appEventFlow = get(),
        )
    }

    // Same fixed "PRODUCT" repository as the modify screen, with the caller's ShopListParam passed
    // straight through.
    viewModel { (params: ShopListParam) ->
        ShopListProductDetailViewModel(
            shopListRepository = get(named("PRODUCT")),
            appEventFlow = get(),
            imageLoader = get(),
            params = params,
        )
    }
}
