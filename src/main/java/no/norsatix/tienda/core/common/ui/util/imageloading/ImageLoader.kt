/*
 * Loads an image through Coil and returns it as a Bitmap.
 */
package no.norsatix.tienda.core.common.ui.util.imageloading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader as CoilImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageLoader(
    private val context: Context,
    val coilImageLoader: CoilImageLoader,
) {
    suspend fun getBitmap(imageUrl: String?): Bitmap {
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .build()

        val result = coilImageLoader.execute(request)
        // The result is cast to a success whose drawable is a BitmapDrawable; any other result
        // makes these casts throw a ClassCastException.
        return ((result as SuccessResult).drawable as BitmapDrawable).bitmap
    }
}
