/*
 * Renders one file attachment row and refreshes it from a download state. Each bind call maps the
 * state to a border drawable, an icon, a subtitle and an accessibility label, then writes them
 * into the inflated views and re-attaches the click handler. The row keeps no state between calls,
 * so a caller must bind again whenever the download state changes for the display to follow.
 */
package com.belretec.messenger.chat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belretec.messenger.support.Attachment
import com.belretec.messenger.support.AttachmentClickListener
import com.belretec.messenger.support.AttachmentType
import com.belretec.messenger.support.DownloadState
import com.belretec.messenger.support.FileAttachmentViewBinding
import com.belretec.messenger.support.FileSizeFormatter
import com.belretec.messenger.support.getDrawableFromRoot
import com.belretec.messenger.support.getStringRes
import com.belretec.messenger.support.setClickListener
import com.belretec.messenger.support.setVisible
import se.mathem.mathem.R

class FileAttachmentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout during construction, so bind may be called as soon as the view
     * exists.
     */
    private val binding: FileAttachmentViewBinding =
        FileAttachmentViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every call overwrites all displayed values, the enabled flag, the content description and
     * the listener, so rebinding with another attachment leaves nothing from the previous one.
     */
    fun bind(attachment: Attachment, downloadState: DownloadState, actionClickListener: (Attachment) -> Unit) {
        val isPdf = attachment.type == AttachmentType.PDF
        val size = attachment.size
        val attachmentName = attachment.name

        val icon: Int
        val background: Int
        val subtitle: String
        val accessibilityLabel: Int

        // Each value is a val assigned once per branch, so the compiler requires every state here
        // to set all four.
        when (downloadState) {
            DownloadState.NOT_DOWNLOADED -> {
                background = R.drawable.dixa_attachment_border_neutral
                accessibilityLabel = R.string.dixa_accessibility_label_download_file
                // Only this state shows the file size; the others replace it with a status string.
                subtitle = FileSizeFormatter.format(size)
                icon = when {
                    isPdf -> R.drawable.ic_dixa_attachment_pdf
                    else -> R.drawable.ic_dixa_attachment_other
                }
            }
            DownloadState.IN_PROGRESS -> {
                background = R.drawable.dixa_attachment_border_neutral
                accessibilityLabel = R.string.dixa_accessibility_label_loading_progress_bar
                subtitle = binding.getStringRes(R.string.dixa_attachment_download_label_in_progress)
                icon = when {
                    isPdf -> R.drawable.ic_dixa_attachment_pdf
                    else -> R.drawable.ic_dixa_attachment_other
                }
            }
            DownloadState.SUCCESS -> {
                background = R.drawable.dixa_attachment_border_success
                accessibilityLabel = R.string.dixa_accessibility_label_open_file
                subtitle = binding.getStringRes(R.string.dixa_attachment_download_label_success)
                // Finished states ignore the file type: a PDF that downloaded shows the same
                // success icon as any other file.
                icon = R.drawable.ic_dixa_attachment_download_success
            }
            DownloadState.FAILURE -> {
                background = R.drawable.dixa_attachment_border_error
                accessibilityLabel = R.string.dixa_accessibility_label_download_file
                subtitle = binding.getStringRes(R.string.dixa_attachment_download_label_error)
                icon = R.drawable.ic_dixa_attachment_download_failure
            }
        }
        binding.textViewFileName.text = attachmentName
        binding.textViewSubtitle.text = subtitle
        binding.imageViewIcon.setImageDrawable(binding.getDrawableFromRoot(icon))
        // These two conditions are opposites, so exactly one of the download icon and the progress
        // bar is visible.
        binding.imageViewDownloadIcon.setVisible(downloadState != DownloadState.IN_PROGRESS)
        binding.progressBarDownloading.setVisible(downloadState == DownloadState.IN_PROGRESS)
        val drawable = binding.getDrawableFromRoot(background)
        binding.root.background = drawable

        // Disabled only while downloading; the listener is still attached in that state, and
        // NOT_DOWNLOADED and FAILURE share one download label.
        val isEnabled = downloadState != DownloadState.IN_PROGRESS
        binding.viewButtonContainer.apply {
            this.isEnabled = isEnabled
            contentDescription = binding.getStringRes(accessibilityLabel)
            setClickListener(
                AttachmentClickListener(
                    onAttachmentClicked = actionClickListener,
                    attachment = attachment
                )
            )
        }
    }
}
