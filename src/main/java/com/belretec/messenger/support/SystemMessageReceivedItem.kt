/*
 * Binds a received system message into its layout. The binding fills the title and body, subtext,
 * a list of link previews, a collapsible list of article sources limited to the ELEVIO type, the
 * agent photo and an optional timestamp. The two adapters are fields, so each bind of this item
 * reuses them. Each bind also resets the item decorations and click listeners, so a recycled view
 * holds nothing left over from an earlier message.
 */
package com.belretec.messenger.support

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.viewbinding.ViewBinding
import se.mathem.mathem.R

class SystemMessageReceivedItem(
    receivedMessage: ReceivedMessageModel,
    private val organizationName: String,
    private val messageText: SpannableString?,
    private val links: List<LinkModel>,
    private val onLinkClick: ((String, String) -> Unit)?,
) : BaseViewItem<ReceivedMessageModel>(receivedMessage) {
    override val defaultHandler = CustomLayoutDefaults.defaultHandler
    override val layoutId: Int
        get() = R.layout.dixa_item_message_received_system

    private val linkAdapter = ItemListAdapter()
    private val articleSourceAdapter = ItemListAdapter()

    override fun bind(binding: ViewBinding) = with(binding as SystemMessageBinding) {
        val receivedMessage = model
        // True only when messageText is non-null and has at least one character.
        val hasSpannedText = !messageText.isNullOrEmpty()

        // With neither a plain nor a spanned body, the title is shown in the message view itself
        // and the title view is hidden.
        if (receivedMessage.text.isEmpty() && !hasSpannedText) {
            titleTextView.visibility = View.GONE
            messageTextView.setStyledText(receivedMessage.title ?: "", receivedMessage.style)
        } else {
            // The title view is shown only for a non-null, non-empty title. Otherwise it is set to
            // GONE.
            receivedMessage.title?.takeIf { it.isNotEmpty() }?.let { title ->
                titleTextView.visibility = View.VISIBLE
                titleTextView.setStyledText(title, receivedMessage.style)
            } ?: run {
                titleTextView.visibility = View.GONE
            }

            when {
                receivedMessage.text.isNotEmpty() || hasSpannedText -> {
                    // A non-empty messageText takes precedence over the plain text.
                    if (messageText != null && hasSpannedText) {
                        // Clearing autoLinkMask stops the TextView's own auto-linking from running
                        // again on setText and replacing the spans from linkifyText. The
                        // LinkMovementMethod is what lets those spans react to taps.
                        messageTextView.autoLinkMask = 0
                        messageTextView.text = messageText.linkifyText()
                        messageTextView.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        messageTextView.setStyledText(receivedMessage.text, receivedMessage.style)
                    }
                }
                else -> messageTextView.visibility = View.GONE
            }
        }

        val subText = receivedMessage.subText
        // Subtext is shown only when it is non-null and non-empty. The text is still assigned,
        // even when null.
        subTextView setVisible subText.isNullOrEmpty().not()
        subTextView.text = subText

        with(linkPreviews) {
            root setVisible links.isNotEmpty()

            recyclerView.adapter = linkAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            val divider = DividerItemDecoration(root.context, LinearLayoutManager.VERTICAL)
            divider.drawable = ColorDrawable(getColorFromRoot(R.color.dixa_light_neutral))
            // Every existing decoration is removed before one divider is added, so binding the
            // same RecyclerView again does not stack dividers.
            while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(divider)
            // Every link is wrapped in a LinkItem that shares the same onLinkClick callback.
            linkAdapter.submitList(links.map { LinkItem(it, onLinkClick) })
        }

        // This is null when the message has no article sources, and an empty list when none of
        // them are ELEVIO. Either way the section stays hidden.
        val filteredArticleSources = receivedMessage.articleSources?.filter {
            it.type == ArticleSourceType.ELEVIO
        }
        with(articleSources) {
            // The section is hidden by default, and only a non-empty filtered list shows it.
            root.isGone = true
            filteredArticleSources?.let {
                root.isGone = filteredArticleSources.isEmpty()
                // Each tap flips the expanded icon, the collapsed icon and the list together.
                // Their starting visibility comes from the layout, so the pair stays out of step
                // if both start out the same.
                root.setClickListener {
                    sourcesExpandedImageView.isVisible = !sourcesExpandedImageView.isVisible
                    sourcesCollapsedImageView.isVisible = !sourcesCollapsedImageView.isVisible
                    recyclerView.isVisible = !recyclerView.isVisible
                }

                recyclerView.adapter = articleSourceAdapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                val divider = DividerItemDecoration(root.context, LinearLayoutManager.VERTICAL)
                // Here the divider is transparent, unlike the neutral colour used for link
                // previews.
                divider.drawable = ColorDrawable(getColorFromRoot(android.R.color.transparent))
                while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(divider)
                articleSourceAdapter.submitList(filteredArticleSources.map { ArticleSourceItem(it, onLinkClick) })
            }
        }

        // Only the exact agentType "chatbot" counts as a bot.
        val isBot = receivedMessage.agentType == "chatbot"

        // The photo state is cleared before showAgent, so a recycled view does not keep the
        // previous message's agent.
        agentPhoto.clearState()
        agentPhoto.showAgent(10, organizationName, receivedMessage.photoUrl, isBot)

        // When showTimestamp is true, the timestamp is formatted from the message with the root
        // view's context.
        if (!receivedMessage.showTimestamp) {
            timeStampTextView.hide()
        } else {
            timeStampTextView.text = receivedMessage.formatTimestamp(root.context)
            timeStampTextView.show()
        }
    }
}
