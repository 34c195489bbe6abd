/*
 * Builds an EndConversationBinding from a fragment's view by looking up eight child views by ID in
 * a fixed order. Each step stores its ID in viewB before searching, so the first missing view ends
 * the labeled block and is named in the thrown NullPointerException. The root and five of the
 * children become binding fields; linearLayoutContent, textViewInfo and textViewTitle must exist
 * but are not kept.
 */
package com.belretec.messenger.support

import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import se.mathem.mathem.R

class EndConversationBinder: Function1<HostFragment, EndConversationBinding> {
    override fun invoke(
        fragment: HostFragment
    ): EndConversationBinding {
        // requireView throws IllegalStateException when the fragment has no view yet, so this can
        // only run once the view exists.
        val view =
            fragment.requireView()
        // Id of the view currently looked up, reported if it is missing
        var viewB =
            R.id.buttonCancel
        // Every failed lookup returns from this labeled block only, falling through to the throw
        // below with viewB still holding the missing ID.
        run m@{
            val buttonCancel =
                ViewBindings.findChildViewById<MaterialButton>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.buttonEndConversation
            val buttonEndConversation =
                ViewBindings.findChildViewById<MaterialButton>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.imageViewCloseEndConversation
            val imageViewCloseEndConversation =
                ViewBindings.findChildViewById<ImageButton>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.linearLayoutContent
            ViewBindings.findChildViewById<LinearLayoutCompat>(
                view,
                viewB
            ) ?:
            return@m
            viewB =
                R.id.progress_bar_end_conversation
            val progressBarEndConversation =
                ViewBindings.findChildViewById<ProgressBar>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.textViewError
            val textViewError =
                ViewBindings.findChildViewById<AppCompatTextView>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.textViewInfo
            ViewBindings.findChildViewById<AppCompatTextView>(
                view,
                viewB
            ) ?:
            return@m
            viewB =
                R.id.textViewTitle
            ViewBindings.findChildViewById<AppCompatTextView>(
                view,
                viewB
            ) ?:
            return@m
            // The root is cast to ConstraintLayout, so a different root type fails with
            // ClassCastException even when every child exists.
            return EndConversationBinding(
                view as ConstraintLayout,
                buttonCancel,
                buttonEndConversation,
                imageViewCloseEndConversation,
                progressBarEndConversation,
                textViewError
            )
        }
        // Example: if buttonCancel is found but buttonEndConversation is not, viewB is
        // R.id.buttonEndConversation and the message ends with that view's full resource name.
        val resourceName = view.resources.getResourceName(viewB)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
