package no.norsatix.tienda.core.common.ui.extensions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Runs [onAllowed] when a file may be downloaded to shared storage: always from Android 10 on,
 * before that only with the storage write permission; otherwise [onRequestPermission] asks for it.
 */
fun Activity.downloadFileCheck(onAllowed: () -> Unit, onRequestPermission: () -> Unit) {
    val allowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    if (allowed) onAllowed() else onRequestPermission()
}
