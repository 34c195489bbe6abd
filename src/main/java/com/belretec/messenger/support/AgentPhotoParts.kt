/*
 * Supplies what the agent photo view draws with: its state types, a colour palette, small view and
 * list helpers, the binding of the photo layout and two Glide hooks. A photo request can cut the
 * loaded bitmap to a drawable's shape through MaskTransformation. AgentPhotoLoadListener hides the
 * initial once a picture is ready, so the initial stays visible before that and after a failure.
 */
package com.belretec.messenger.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.security.MessageDigest
import se.mathem.mathem.R

// What AgentPhotoView (the agent's photo, else the initial on a colour of the name) uses.

/** The photo's state: Empty (none; a bot's), an assigned agent's status ring (AgentOnline, AgentAway in orange), or a gradient. */
sealed class AgentState
object Empty : AgentState()
object Busy : AgentState()
object Offline : AgentState()
/**
 * AgentOnline is the same object as Offline, and AgentAway is the same object as Busy, so a when
 * over AgentState can't tell either pair apart.
 */
typealias AgentOnline = Offline
typealias AgentAway = Busy
data class Unassigned(@ColorInt val startColor: Int, @ColorInt val endColor: Int) : AgentState()
data class Gradient(@ColorInt val startColor: Int, @ColorInt val endColor: Int) : AgentState()

object AgentPhotoColors {
    /** The colours an agent's initial is drawn on, picked by the name. */
    val PALETTE = listOf(R.color.agent_photo_color_1, R.color.agent_photo_color_2, R.color.agent_photo_color_3,
        R.color.agent_photo_color_4, R.color.agent_photo_color_5)
}

object CachePolicies {
    /**
     * With NONE, Glide neither reads from nor writes to its disk cache for requests that use this
     * strategy, so a photo is fetched again unless Glide still holds it in memory.
     */
    val PRIMARY: DiskCacheStrategy = DiskCacheStrategy.NONE
}

object LazyFactory {
    fun <T> of(value: T): Lazy<T> = lazyOf(value)
}

object ListLookup {
    fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)
    /**
     * first() throws NoSuchElementException on an empty list, so callers must pass a non-empty
     * list; getOrNull instead returns null for any index outside the list.
     */
    fun <T> fallbackItem(list: List<T>): T = list.first()
}

object DisplayUtils {
    /**
     * Uses the system's density and truncates toward zero: for example, 10 at density 2.75 gives
     * 27.5, which becomes 27.
     */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()
}

object ViewBindingUtils {
    fun getDrawableFromRoot(binding: ViewBinding, @DrawableRes res: Int): Drawable? = binding.root.context.getDrawable(res)
}

fun String.firstChars(count: Int): String = take(count)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** The views of `dixa_agent_photo_layout`. */
class ContactUsBinding(
    private val rootView: ConstraintLayout,
    val imageViewAgentGradientBackground: ImageView,
    val imageViewAgentStatusBackground: ImageView,
    val imageViewAgentPhoto: ImageView,
    val textViewAgentInitial: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Each lookup is forced non-null, so a layout missing any of the four ids throws
         * NullPointerException on bind.
         */
        fun bind(root: ConstraintLayout) = ContactUsBinding(root, root.findViewById<ImageView>(R.id.imageViewAgentGradientBackground)!!,
            root.findViewById<ImageView>(R.id.imageViewAgentStatusBackground)!!, root.findViewById<ImageView>(R.id.imageViewAgentPhoto)!!,
            root.findViewById<TextView>(R.id.textViewAgentInitial)!!)
    }
}

/** Cuts the picture to the shape of the drawable [maskRes]. */
class MaskTransformation(@DrawableRes private val maskRes: Int) : Transformation<Bitmap> {
    /**
     * The output has the source's size, not outWidth by outHeight. The mask is stretched to those
     * bounds and drawn first, and SRC_IN then keeps source pixels only where the mask has alpha.
     * As a result, a missing mask drawable yields a fully transparent bitmap.
     */
    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        context.getDrawable(maskRes)?.apply { setBounds(0, 0, out.width, out.height); draw(canvas) }
        canvas.drawBitmap(source, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        return BitmapResource.obtain(out, Glide.get(context).bitmapPool)!!
    }

    /**
     * Glide keys its memory and disk caches on equals, hashCode and the disk-cache key. Two masks
     * with the same resource therefore share cached results, and masks with different resources
     * never do.
     */
    override fun equals(other: Any?) = other is MaskTransformation && other.maskRes == maskRes
    override fun hashCode() = maskRes
    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update("mask-$maskRes".toByteArray())
}

/** A loaded picture (the agent's photo, [kind] 1, or the bot's, 0) covers the initial; a failed one leaves it. */
class AgentPhotoLoadListener(private val view: AgentPhotoView, private val kind: Int) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide continue with its usual failure handling, and the initial stays
     * visible.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Hiding the initial reveals the photo, and returning false lets Glide still set the
        // drawable on its target.
        view.findViewById<View>(R.id.textViewAgentInitial)?.hide()
        return false
    }
}
