/*
 * List item for a sent image message: it loads the image thumbnail with the session token and
 * forwards picture clicks to clickHandler. onBind shows the current model, while onBindPayload
 * swaps in a newer ImageMessage and reloads only the thumbnail.
 */
package com.belretec.messenger.support

import android.view.View
import se.mathem.mathem.R

class ImageMessageItem(
    private val message: ImageMessage,
    private val sessionToken: String,
    private val clickHandler: Function1<ConversationItem, Unit>
): BaseMessageItem<ImageMessage, DixaItemSentImageBinding>(
    model = message
) {
    private val viewType =
        ViewType
    /**
     * Status, the agent flag and the footer flag are read once from the model given at
     * construction.
     */
    private val status =
        model.status
    private val sentByAgent: Boolean =
        model.sentByAgent
    private val showFooter: Boolean =
        model.showFooter

    override val clickListener =
        viewType

    override val layoutId =
        R.layout.dixa_item_sent_image

    override val isFooterVisible: Boolean
        get() = showFooter

    override val isSentByAgent: Boolean
        get() = sentByAgent

    override fun onBindPayload(
        view: View,
        payload: Any
    ) {
        super.onBindPayload(
            view = view,
            payload = payload
        )
        if (payload !is ItemPayload) {
            return
        }
        val item = payload.item
        // Only an ItemPayload carrying an ImageMessage updates the item; any other payload gets
        // just the base handling.
        if (item is ImageMessage) {
            model = item
            postUpdate {
                imageViewPicture.loadThumbnail(
                    item.imageUrl,
                    sessionToken
                )
            }
        }
    }

    override fun getStatus(): MessageStatus =
        status

    override fun onBind(
        binding: DixaItemSentImageBinding
    ) {
        // Both resets drop any picture left from an earlier binding before the thumbnail for this
        // model is requested.
        binding.imageViewPicture.setImageDrawable(
            null
        )
        binding.imageViewPicture.clearImage()
        binding.imageViewPicture.loadThumbnail(
            imageUrl = model.imageUrl,
            sessionToken = sessionToken
        )
        postUpdate {
            imageViewPicture.setOnClickListener {
                clickHandler(model)
            }
        }
    }
}
