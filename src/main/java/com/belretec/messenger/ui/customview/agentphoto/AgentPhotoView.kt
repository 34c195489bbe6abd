/*
 * Draws an agent avatar: an initial letter, a photo or bot avatar loaded by Glide over a tinted
 * mask placeholder, and optional gradient or status backgrounds behind it. showAgent records
 * whether the agent is a bot and has a photo, loads the image, then calls updateViews. setState
 * stores a new AgentState and also calls updateViews. updateViews combines the stored state with
 * the isBot and hasPhoto flags from the last showAgent call, so a state change reuses those flags.
 * Gradient states render a GradientDrawable through Glide into a separate background view, while
 * Busy and Offline share one status background view that differs only by tint.
 */
package com.belretec.messenger.ui.customview.agentphoto

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.belretec.messenger.support.AgentPhotoColors
import com.belretec.messenger.support.AgentPhotoLoadListener
import com.belretec.messenger.support.AgentState
import com.belretec.messenger.support.Busy
import com.belretec.messenger.support.CachePolicies
import com.belretec.messenger.support.ContactUsBinding
import com.belretec.messenger.support.DisplayUtils
import com.belretec.messenger.support.Empty
import com.belretec.messenger.support.Gradient
import com.belretec.messenger.support.LazyFactory
import com.belretec.messenger.support.ListLookup
import com.belretec.messenger.support.MaskTransformation
import com.belretec.messenger.support.Offline
import com.belretec.messenger.support.Unassigned
import com.belretec.messenger.support.ViewBindingUtils
import com.belretec.messenger.support.firstChars
import com.belretec.messenger.support.hide
import com.belretec.messenger.support.show
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import kotlin.math.abs
import se.mathem.mathem.R

class AgentPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ContactUsBinding
    /**
     * Starts as Empty, so updateViews hides both backgrounds until setState is given another
     * state.
     */
    private var state: AgentState = Empty
    /**
     * Set only by showAgent and read by updateViews to choose bot-specific visibility and padding.
     */
    private var isBot: Boolean = false
    private var hasPhoto: Boolean = false
    /**
     * The palette is read through value, and pickColorIndex chooses one of its entries.
     */
    private val colors = LazyFactory.of(AgentPhotoColors.PALETTE)
    private val agentMask = MaskTransformation(R.drawable.ic_dixa_agent_photo_mask)
    private val unassignedMask = MaskTransformation(R.drawable.ic_dixa_unassigned_agent_photo_mask)

    init {
        // The layout is inflated without attaching and then added by hand. Its root must be a
        // ConstraintLayout, or the cast below throws.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.dixa_agent_photo_layout, this, false)
        addView(root)
        binding = ContactUsBinding.bind(root as ConstraintLayout)
    }

    private fun pickColorIndex(id: String): Int {
        // The same name always hashes to the same entry, so an agent keeps one colour across
        // views. For example, a hashCode of -7 with 5 colours gives abs(-7) % 5 = 2.
        val index = (abs(id.hashCode()) % colors.value.size)
        // Returns the palette entry itself, not its position. The fallback entry is used if the
        // lookup by position yields null.
        return ListLookup.getOrNull(index, colors.value) ?: (ListLookup.fallbackItem(colors.value))
    }

    /**
     * Renders a two-colour diagonal gradient, from top-left to bottom-right, through Glide at 52dp
     * square so that the given mask shapes it like the photo.
     */
    private fun setGradientBackground(@ColorInt startColor: Int, @ColorInt endColor: Int, mask: Transformation<Bitmap>) {
        val glide = Glide.with(context)

        val gradient = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            orientation = GradientDrawable.Orientation.TL_BR
            colors = intArrayOf(startColor, endColor)
        }

        val request = glide
            .asDrawable()
            .load(gradient)
            .apply(RequestOptions().diskCacheStrategy(CachePolicies.PRIMARY))
            .override(DisplayUtils.dp(52), DisplayUtils.dp(52))
            .transform(mask)

        request.into(binding.imageViewAgentGradientBackground)
    }

    fun showAgent(
        size: Int = 12,
        name: String,
        photoUrl: String?,
        isBot: Boolean = false,
    ) {

        setInitial(size, name)

        // Both null and "" count as no photo, which sends a bot to the built-in avatar.
        hasPhoto = !photoUrl.isNullOrEmpty()
        this.isBot = isBot

        if (isBot && !hasPhoto) {
            loadBotPhoto(name, R.drawable.ic_mim_chat_bot_avatar, size)
        } else {
            val imageView = binding.imageViewAgentPhoto
            val glide = Glide.with(context)

            val colorIndex = pickColorIndex(name)
            // The mask is skipped for an empty name, so the photo is then only centre-cropped.
            val mask: Transformation<Bitmap>? = agentMask.takeIf { name.isNotEmpty() }

            val placeholder = context.getDrawable(R.drawable.ic_dixa_agent_photo_mask)?.apply {
                // The chosen palette entry is passed to getColor, so each entry is used as a
                // colour resource id.
                setTint(context.getColor(colorIndex))
            }

            val request = glide
                .asDrawable()
                .load(photoUrl)
                .placeholder(placeholder)
                .centerCrop()
                .listener(AgentPhotoLoadListener(this, 1))
            // The mask is applied only when one was picked above.
            val configured = mask?.let { request.transform(it) } ?: request
            configured.into(imageView)

        }
        // Runs after both flags are stored, because updateViews reads them.
        updateViews()
    }

    fun setState(new: AgentState) {
        // A repeat of the current state returns early, which avoids reloading the gradient or
        // resetting padding.
        if (this.state == new) return
        this.state = new
        updateViews()
    }

    /**
     * Unlike showAgent, this path always applies the agent mask and uses fitCenter. It refreshes
     * the views itself as well.
     */
    private fun loadBotPhoto(
        name: String,
        model: Int? = R.drawable.ic_mim_chat_bot_avatar,
        size: Int,
    ) {
        setInitial(size, name)
        val imageView = binding.imageViewAgentPhoto
        val glide = Glide.with(context)

        val colorIndex = pickColorIndex(name)
        val placeholder = context.getDrawable(R.drawable.ic_dixa_agent_photo_mask)?.apply {
            setTint(context.getColor(colorIndex))
        }

        val request = glide
            .asDrawable()
            .load(model)
            .transform(agentMask)
            .fitCenter()
            .placeholder(placeholder)
            .listener(AgentPhotoLoadListener(this, 0))

        request.into(imageView)

        updateViews()
    }

    private fun setInitial(size: Int, name: String) {
        binding.textViewAgentInitial.apply {
            text = name.firstChars(1)
            textSize = size.toFloat()
            isVisible = true
        }
    }

    private fun setPhotoPadding(px: Int) {
        binding.imageViewAgentPhoto.apply { setPadding(px, px, px, px) }
    }

    private fun updateViews() {
        // Unassigned and Gradient always return. Busy, Offline and Empty return early except for a
        // bot without a photo, which falls through to the bot avatar at the end.
        when (state) {
            is Unassigned -> {
                val s = state as Unassigned
                setGradientBackground(s.startColor, s.endColor, mask = unassignedMask)
                binding.imageViewAgentGradientBackground.show()
                // A bot keeps whatever padding it had before, while other agents get 2dp.
                if (!isBot) setPhotoPadding(DisplayUtils.dp(2))
                return
            }
            is Gradient -> {
                val t = state as Gradient
                setGradientBackground(t.startColor, t.endColor, mask = agentMask)
                binding.imageViewAgentGradientBackground.show()
                setPhotoPadding(DisplayUtils.dp(2))
                return
            }

            Busy -> {
                binding.imageViewAgentGradientBackground.hide()
                if (isBot) {
                    binding.imageViewAgentStatusBackground.hide()
                    // A bot with its own photo keeps it. Otherwise control falls through and the
                    // avatar drawable is set.
                    if (hasPhoto) return
                } else {
                    // Busy tints the shared status background. Offline shows the same view with its
                    // tint cleared.
                    binding.imageViewAgentStatusBackground.imageTintList = ColorStateList
                        .valueOf(binding.imageViewAgentStatusBackground.context.getColor(R.color.dixa_orange))
                    binding.imageViewAgentStatusBackground.show()
                    setPhotoPadding(DisplayUtils.dp(4))
                    return
                }
            }

            Offline -> {
                binding.imageViewAgentGradientBackground.hide()
                if (isBot){
                    binding.imageViewAgentStatusBackground.hide()
                    if (hasPhoto) return
                } else {
                    // Clearing the tint leaves the status image in its own colours, which marks
                    // Offline apart from the orange Busy.
                    binding.imageViewAgentStatusBackground.imageTintList = null
                    binding.imageViewAgentStatusBackground.show()
                    setPhotoPadding(DisplayUtils.dp(4))
                    return
                }
            }

            Empty -> {
                binding.imageViewAgentGradientBackground.hide()
                binding.imageViewAgentStatusBackground.hide()
                setPhotoPadding(DisplayUtils.dp(0))
                // Empty also resets the padding to 0, undoing the 2dp or 4dp set by the other
                // states.
                if (!isBot || hasPhoto) return
            }
        }

        // Reached only for a bot without a photo in Busy, Offline or Empty. It puts the bot avatar
        // into the photo view directly, replacing the Glide image.
        binding.imageViewAgentPhoto.setImageDrawable(ViewBindingUtils.getDrawableFromRoot(binding, R.drawable.ic_mim_chat_bot_avatar))
    }

    fun clearState() {
        // Goes through setState, so nothing happens if the view is already Empty.
        setState(Empty)
    }
}
