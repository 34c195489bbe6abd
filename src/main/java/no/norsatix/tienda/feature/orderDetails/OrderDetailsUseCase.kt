/*
 * Loads one order's details whenever an id arrives on the input flow and publishes three states
 * built from the same repository result: the order details, the meal list and the order-info list.
 * Ids are handled only while registerUseCase is being collected, and each fetch records the id it
 * was given so retry can reload it. Cancel, doorstep toggle, receipt download and add-all-to-cart
 * take the order number from the current details state, so they get an empty string until a load
 * succeeds. Failures of cancel and toggle go to a separate error stream, and their successes
 * trigger a refetch.
 */
package no.norsatix.tienda.feature.orderDetails

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.data.mapper.mapMealsToListUi
import no.norsatix.tienda.data.mapper.mapOrderInfoToFragmentListUi
import no.norsatix.tienda.data.mapper.mapToOrderDetailsUi
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.safeMapResultTo
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.orders.OrdersRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.orderDetails.model.OrderDetails

class OrderDetailsUseCase(
    private val ordersRepository: OrdersRepository,
    private val resourceHelper: ResourceHelper,
    private val cartRepository: CartService,
    private val configurationRepository: ConfigurationRepository,
    private val deepLinker: DeepLinker,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val context: Context
) : BaseUseCase<OrderDetails> {

    /**
     * With replay 0, ids emitted while nothing collects are dropped; the buffer of 10 lets tryEmit
     * succeed while the collector is still busy with an earlier fetch.
     */
    val orderIdInputFlow = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 10)

    /**
     * Starts as Loading so collectors see a loading state before the first id arrives.
     */
    private val orderDetailsState = MutableStateFlow<DataResult<OrderDetails>>(DataResult.Loading)

    /**
     * Holds descriptions of failed cancel and toggle calls; the buffer of 100 keeps tryEmit from
     * failing while a collector lags, and with no collector the errors are lost.
     */
    private val _secondaryErrors = MutableSharedFlow<String?>(replay = 0, extraBufferCapacity = 100)
    val secondaryErrors: SharedFlow<String?> = _secondaryErrors.asSharedFlow()

    private val _mealsUi = MutableStateFlow<DataResult<GenericListUi>>(DataResult.Loading)
    private val _orderInfoFragmentUi = MutableStateFlow<DataResult<GenericListUi>>(DataResult.Loading)

    val mealsUi: Flow<DataResult<GenericListUi>>
        get() = _mealsUi

    val orderInfoFragmentUi: Flow<DataResult<GenericListUi>>
        get() = _orderInfoFragmentUi

    override val outputFlow: Flow<DataResult<OrderDetails>>
        get() = orderDetailsState

    /**
     * Suspends for as long as the caller's scope lives; ids are fetched one at a time in arrival
     * order, so a new id waits until the previous fetch finishes.
     */
    override suspend fun registerUseCase() {
        orderIdInputFlow.collect {
            fetchOrderDetails(it)
        }
    }

    /** The order asked for last, also when loading it failed. */
    private var requestedOrderId = ""

    override suspend fun retry() {
        // Refetches the order asked for last, which a failed first load never put in the state.
        fetchOrderDetails(requestedOrderId)
    }

    /**
     * The cookie is copied from the WebView cookie store for the same URL and sent with the
     * request; the file lands in the public Downloads folder, a notification shows on completion,
     * and the id returned by enqueue is not kept.
     */
    private fun downloadFile(url: String, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    private fun downloadReceiptUrl(orderNumber: String): String {
        // Built from the stored host address, e.g. order 123 gives the host followed by
        // /api/v1/orders/123/receipt/.
        return "${sharedPreferenceHelper.fullHostAddress}/api/v1/orders/$orderNumber/receipt/"
    }

    /**
     * This function is responsible to fetch the users previous order details, on the basis of order Id.
     * @param orderId stores the previous order id.
     *
     * The function also maps the data according to the UI requirement.
     */
    private suspend fun fetchOrderDetails(orderId: String) {
        // A refresh of the order shown (after cancel or toggle) keeps its details on screen until
        // the new result arrives; any other load (another order, a retry after an error) shows
        // loading.
        requestedOrderId = orderId
        // Example: with order "A" shown, a refresh for "A" emits no Loading, while a request for
        // "B" does. After an error dataOrNull is null, so Loading is always emitted.
        if (orderDetailsState.value.dataOrNull?.orderSummary?.orderNumber != orderId) {
            orderDetailsState.emit(DataResult.Loading)
        }
        // One repository call feeds all three states, and they are emitted in order: details, then
        // meals, then order info.
        val result = ordersRepository.getOrderDetails(orderId)
        orderDetailsState.emit(result.safeMapResultTo { it.mapToOrderDetailsUi(resourceHelper, sharedPreferenceHelper, deepLinker) })
        // Missing recipes or dinner lists are treated as empty lists.
        _mealsUi.emit(result.safeMapResultTo { mapMealsToListUi(it.recipes ?: listOf(), it.dinnerLists ?: listOf(), resourceHelper, emptyMap()) })
        _orderInfoFragmentUi.emit(result.safeMapResultTo { it.info.mapOrderInfoToFragmentListUi(resourceHelper) })
    }

    /**
     * This function is responsible to add all the previously chosen items to the cart.
     */
    fun addAllToCart() {
        // Adds the whole order as one entry, referenced by its order number with quantity 1.
        cartRepository.addOneOfEach(
            listOf(
                CartItemToAddDto(
                    orderNumber = receivedOrderID,
                    quantity = 1,
                    fromSourceName = "Order Detail"
                )
            ),
            ChangeCartAmountService.ItemType.Orders
        )
    }

    suspend fun cancelOrder(url: String) {
        // Success is mapped to true only so the outcome can be matched; a Loading result does
        // nothing.
        val result = ordersRepository.cancelOrder(url).safeMapResultTo { true }
        when (result) {
            is DataResult.Error -> _secondaryErrors.tryEmit(result.description)
            DataResult.Loading -> Unit
            is DataResult.Success -> retry()
        }
    }

    /**
     * The raw result is returned to the caller as well as being published as an error or followed
     * by a reload.
     */
    suspend fun toggleDoorStepDelivery(url: String, isDoorStepDelivery: Boolean): DataResult<Boolean> {
        val result = ordersRepository.toggleDoorStepDelivery(
            url = url,
            orderId = receivedOrderID,
            isDoorStepDeliveryEnabled = isDoorStepDelivery
        )
        when (result) {
            is DataResult.Error -> _secondaryErrors.tryEmit(result.description)
            DataResult.Loading -> Unit
            is DataResult.Success -> retry()
        }
        return result
    }

    /**
     * Saves the receipt as the order number with a .pdf extension.
     */
    fun downloadReceipt() {
        downloadFile(
            downloadReceiptUrl(receivedOrderID),
            receivedOrderID + ".pdf"
        )
    }

    /**
     * Read from the configuration on every access, not cached.
     */
    val customerSupportUrl: String?
        get() = configurationRepository.getCustomerSupportUrl()

    fun isDixaEnabled(): Boolean = configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.Dixa)

    /**
     * This property is responsible to receive the order Id.
     */
    val receivedOrderID: String
        get() = orderDetailsState.value.dataOrNull?.orderSummary?.orderNumber ?: ""
}
