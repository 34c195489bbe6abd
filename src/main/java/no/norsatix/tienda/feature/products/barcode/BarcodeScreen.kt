/*
 * Builds the barcode screen: a close toolbar, a camera prompt and button, a digits field, a
 * message line and a search button. The camera permission is checked when the screen is first
 * composed and is then updated only by the permission request's result. With permission, the
 * button takes a preview picture, BarcodeReader decodes it and onPicture looks the code up;
 * without permission, the same button asks for it. Typed text goes through onCodeChanged, and both
 * the keyboard's search action and the search button call searchEnteredCode. The typed code, the
 * searching flag and the not-found message all come from the view model's state flow.
 */
package no.norsatix.tienda.feature.products.barcode

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.content.ContextCompat
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The barcode scanner. Shows whether the camera may be used (and asks for it), and takes a code
 * typed by hand; a code is looked up by the view model, which opens its product.
 */
@Composable
fun BarcodeScreen(
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_barcode,
    viewModel: BarcodeScanViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()
    // remember has no key, so a permission granted or revoked in the system settings is not seen
    // until the screen is composed anew. The launcher result below is the only other update.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED,
        )
    }
    // A denial leaves the flag false, so the button stays on its permission request.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        hasCameraPermission = it
    }
    // The camera takes a picture; the code in it is looked up like a typed one.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { picture ->
        picture?.let { viewModel.onPicture(BarcodeReader.read(it)) }
    }

    // Keyed on Unit, so the screen view is tracked once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackScreenView(screenName)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // Back pops the stack directly. The close icon takes the place of the usual back arrow.
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = resourceHelper.getString(R.string.barcode_scanner),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
            iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.large),
            verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        ) {
            Text(
                text = resourceHelper.getString(
                    if (hasCameraPermission) R.string.barcode_scanner_camera_ready else R.string.barcode_scanner_camera_permission,
                ),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
            )
            // Without permission, the first tap only asks for it. A later tap, once permission is
            // granted, opens the camera.
            KButton(
                onClick = {
                    if (hasCameraPermission) cameraLauncher.launch(null) else cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                },
                text = resourceHelper.getString(
                    if (hasCameraPermission) R.string.barcode_scanner_scan else R.string.barcode_scanner_allow_camera,
                ),
                modifier = Modifier.fillMaxWidth(),
                type = KButtonType.SECONDARY,
            )
            // The field is disabled while a look-up runs. onCodeChanged drops every character that
            // is not a digit, so pasting "12-34" shows "1234".
            OutlinedTextField(
                value = state.code,
                onValueChange = viewModel::onCodeChanged,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(resourceHelper.getString(R.string.barcode_scanner_manual_entry_hint)) },
                singleLine = true,
                enabled = !state.isSearching,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.searchEnteredCode() }),
            )
            // The message is set when a picture holds no code or a look-up leads nowhere. The next
            // edit or look-up clears it.
            state.message?.let { message ->
                Text(
                    text = message,
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.critical,
                )
            }
            // The button stays enabled while searching. The view model ignores a second code
            // during a look-up and also ignores an empty code, so those taps do nothing.
            KButton(
                onClick = { viewModel.searchEnteredCode() },
                text = resourceHelper.getString(R.string.barcode_scanner_search),
                modifier = Modifier.fillMaxWidth(),
            )
            // The spinner sits below the buttons and shows only from the start of a look-up until
            // its result arrives.
            if (state.isSearching) {
                CircularProgressLoading()
            }
        }
    }
}
