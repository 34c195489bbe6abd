// Stand-in for the phone's camera (not a real camera): under Robolectric no camera app answers the
// app's requests for a picture, so this one does, with a picture of the barcode it is shown.
package no.norsatix.tienda.stubs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import org.robolectric.Shadows.shadowOf

object Camera {

    /** Lets the app use the camera, as the user allowing it in the permission dialog does. */
    fun allow(app: Application) = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    /**
     * Answers the picture the app last asked [activity]'s camera for with one showing [code] as an
     * EAN-13 barcode (a blank picture when [code] is not one). False when no picture was asked for.
     */
    fun takePicture(activity: Activity, code: String): Boolean {
        val shadow = shadowOf(activity)
        val request = shadow.nextStartedActivityForResult ?: return false
        if (request.intent.action != MediaStore.ACTION_IMAGE_CAPTURE) return false
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", picture(code)))
        return true
    }

    private fun picture(code: String): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH + 2 * MARGIN, HEIGHT + 2 * MARGIN, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val bars = runCatching { EAN13Writer().encode(code, BarcodeFormat.EAN_13, WIDTH, HEIGHT) }.getOrNull() ?: return bitmap
        for (y in 0 until bars.height) for (x in 0 until bars.width) {
            if (bars[x, y]) bitmap.setPixel(x + MARGIN, y + MARGIN, Color.BLACK)
        }
        return bitmap
    }

    private const val WIDTH = 380
    private const val HEIGHT = 160
    private const val MARGIN = 20
}
