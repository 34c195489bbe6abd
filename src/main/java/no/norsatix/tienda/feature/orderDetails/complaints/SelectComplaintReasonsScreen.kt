/*
 * Builds the second complaint step in Compose. A view model that Koin creates from the picked
 * product ids and the order id supplies the cards, and this screen keeps track of which product
 * the photo sheet and the camera are for. Sheet and camera events are handled here and never reach
 * the view model; every other event goes on through its viewEvents flow. A photo goes from the
 * camera preview through savePicture, which writes it as a JPEG to the cache, and then an
 * ImageTaken event carries the file's Uri and the bytes to the view model. The camera permission
 * is checked before each camera launch and requested when it is missing.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.io.ByteArrayOutputStream
import java.io.File
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Second complaint step: for each product picked ([selectedItemIds] of [orderId]) a card with
 * reason, quantity, text and photo. A photo is taken with the camera from the upload sheet; next
 * checks the cards and opens the refund step.
 */
@Composable
fun SelectComplaintReasonsScreen(
    navigator: DestinationsNavigator,
    selectedItemIds: IntArray,
    orderId: String,
    isFullScreen: Boolean,
    screenName: Int,
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // The int ids become strings because the view model takes a List<String>. For example,
    // intArrayOf(12, 7) becomes ["12", "7"], which is handed over together with orderId as the
    // constructor parameters.
    val viewModel = koinViewModel<SelectComplaintReasonsViewModel> {
        parametersOf(selectedItemIds.map { it.toString() }, orderId)
    }
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The product the upload sheet, and then the camera, is asked for.
    var sheetFor by rememberSaveable { mutableStateOf<Int?>(null) }
    // This is saveable, so the product survives the activity being recreated while the camera is
    // in front. The result callback reads it because launch(null) carries no product id.
    var photoFor by rememberSaveable { mutableStateOf<Int?>(null) }
    // TakePicturePreview returns a small Bitmap, or null when the user backs out. A null picture,
    // or no recorded product, drops the result without sending any event.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { picture ->
        val productId = photoFor
        if (picture != null && productId != null) {
            // The file is written before the event is emitted, so the Uri inside ImageTaken
            // already points at the saved JPEG.
            val (uri, jpeg) = savePicture(context, productId, picture)
            viewModel.viewEvents.tryEmit(SelectComplaintReasonsEvent.ImageTaken(productId, uri, jpeg))
        }
    }
    // Only a grant goes on to the camera. A denial ends the flow without a message and leaves
    // photoFor set.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) cameraLauncher.launch(null)
    }
    // This is remembered per view model instance, so the cards and the sheet get the same lambda
    // across recompositions.
    val onEvent: (UiEvent) -> Unit = remember(viewModel) {
        { event ->
            when (event) {
                is SelectComplaintReasonsEvent.ImageUploadClicked -> sheetFor = event.productId
                SelectComplaintReasonsEvent.DismissImageSheet -> sheetFor = null
                is SelectComplaintReasonsEvent.TakePhotoClicked -> {
                    // The sheet is closed before the camera opens. photoFor is set before either
                    // launcher runs so that the picture callback knows which product the picture
                    // belongs to.
                    sheetFor = null
                    photoFor = event.productId
                    // When the permission is already granted, the camera opens at once. Otherwise
                    // the permission launcher's callback opens it after a grant.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraLauncher.launch(null)
                    } else {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                else -> viewModel.viewEvents.tryEmit(event)
            }
        }
    }
    // This is built once per navigator, and the toolbar's back press calls it.
    val onBack = remember(navigator) { ComplaintScreenCallback(navigator, 0) }

    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { onBack() },
                title = resourceHelper.getString(R.string.order_complaints_reasons_title),
            )
        },
        bottomBar = {
            if (state is UiModel.Success) {
                // Next is drawn only in Success, so this screen never sends NextClicked while the
                // list is loading or has failed.
                TiendaPrimaryButton(
                    text = resourceHelper.getString(R.string.order_complaints_next),
                    modifier = Modifier.fillMaxWidth().padding(Spacing.spaceM),
                    onClick = { onEvent(SelectComplaintReasonsEvent.NextClicked) },
                )
            }
        },
        containerColor = TiendaTheme.semanticColors.background.secondary,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Failed shows its message, or the generic string when the message is null, with a
            // retry that reloads through the view model. Every other state shows the loading cell.
            when (val current = state) {
                is UiModel.Success -> SelectReasonsForComplaintList(current, resourceHelper, imageLoader, onEvent)
                is UiModel.Failed -> ErrorRetry(
                    current.message ?: resourceHelper.getString(R.string.component_failed),
                    resourceHelper,
                    onRetry = { viewModel.retry() },
                )
                else -> CellLoading()
            }
        }
    }
    // The sheet is drawn after the Scaffold, and only while sheetFor holds a product. Dismissing
    // or choosing to take a photo sets sheetFor to null, which removes the sheet.
    sheetFor?.let { UploadImageBottomSheet(it, resourceHelper, onEvent) }
}

@Composable
private fun SelectReasonsForComplaintList(
    success: UiModel.Success<List<ComplaintItemUiModel>>,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    // The callback yields the list content as a function of LazyListScope, and that function is
    // applied to the LazyColumn's own scope.
    val content = SelectComplaintListCallback(success, resourceHelper, imageLoader, onEvent)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(Spacing.spaceS)) { content(this) }
}

/** The camera's [picture] of [productId] as a JPEG in the app's cache: its file and bytes. */
private fun savePicture(context: Context, productId: Int, picture: Bitmap): Pair<Uri, ByteArray> {
    // The picture is compressed into memory first, so the same bytes are both written to the file
    // and sent for upload.
    val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
    // The millisecond timestamp gives each photo its own name, such as complaint-12-<millis>.jpg,
    // so a retake for product 12 writes a new file instead of replacing the old one.
    val file = File(context.cacheDir, "complaint-$productId-${System.currentTimeMillis()}.jpg").apply { writeBytes(jpeg) }
    return Uri.fromFile(file) to jpeg
}

/**
 * The quality on Bitmap.compress's 0 to 100 scale.
 */
private const val JPEG_QUALITY = 90

/** The toolbar's back as [ComplaintScreenCallback] hands it on (the compiled form's lambda of the screen). */
object `SelectComplaintReasonsScreenKt$SelectComplaintReasonsScreen$3` {
    /**
     * a pops the navigator's back stack and returns the popBackStack result typed as Any.
     */
    @JvmStatic
    fun a(navigator: DestinationsNavigator): Any = navigator.popBackStack()
}

/** The product cards as [SelectComplaintListCallback] builds them (the compiled form's lambda of the list). */
object `SelectComplaintReasonsScreenKt$SelectReasonsForComplaintList$1$3` {
    @JvmStatic
    fun a(
        success: UiModel.Success<List<ComplaintItemUiModel>>,
        resourceHelper: ResourceHelper,
        callback: (UiEvent) -> Unit,
        imageLoader: ImageLoader,
        scope: LazyListScope,
    ): Any {
        // Cards are keyed by productId, so each card keeps its remembered state when the list is
        // rebuilt after an edit. LazyColumn requires these keys to be unique.
        scope.items(success.data, key = { it.productId }) { item ->
            ComplaintItemCard(item, resourceHelper, imageLoader, callback)
        }
        return Unit
    }
}
