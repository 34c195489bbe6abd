package com.belretec.messenger.support

import android.content.Context
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import org.koin.java.KoinJavaComponent

/** The app's image loader for a context (the design gallery's section headers ask for it): the one Koin holds. */
object ImageLoaderProvider {
    @Suppress("UNUSED_PARAMETER")
    fun get(context: Context): ImageLoader = KoinJavaComponent.get(ImageLoader::class.java)
}
