/*
 * Builds a FrontPageBinding from a fragment's already inflated front page layout. It starts at the
 * fragment's root view and walks each included section: footer, banned, contact us, content,
 * error, loading and toolbar. For each section it looks up the child views under that section's
 * own root and groups the results into per-section binding objects. Those objects are then
 * assembled into one FrontPageBinding. Every lookup is required, so the first absent view ends the
 * walk with an exception and no partial binding is returned.
 */
package com.belretec.messenger.support

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import com.google.android.material.button.MaterialButton

import se.mathem.mathem.R

// Binds the front page layout found in the fragment's view, failing on the first missing child view.
class FrontPageBinder : (HostFragment) -> FrontPageBinding {
  /**
   * Because the class implements a function type, an instance is called like a function, as in
   * FrontPageBinder()(fragment), and it returns a fully populated binding or throws.
   */
  override fun invoke(fragment: HostFragment): FrontPageBinding {
    // Every lookup below is scoped either to this root or to one of its included section roots,
    // never to the whole window.
    val view = fragment.requireView()
    // The cast to ConstraintLayout? binds tighter than the elvis operator. A null lookup therefore
    // falls through to missing, while a view of the wrong type throws ClassCastException instead.
    val constraintLayoutFrontPage =
        ViewFinder.findChildViewById(view, R.id.constraintLayoutFrontPage) as ConstraintLayout?
        ?: view.missing(R.id.constraintLayoutFrontPage)
    // This is a non-null cast of the root itself, so a layout whose root is not a
    // CoordinatorLayout fails here with ClassCastException rather than through missing.
    val coordinatorLayout = view as CoordinatorLayout
    // This is an untyped lookup: the footer's concrete type is only checked later, when it is cast
    // to ConstraintLayout for its IncludeBinding.
    val footer = ViewFinder.findChildViewById(view, R.id.includeFragmentFrontPageFooter)
                ?: view.missing(R.id.includeFragmentFrontPageFooter)
    // Footer children are searched under footer, not view, so the same ID used elsewhere in the
    // layout cannot be picked up by mistake.
    val imageViewFooterLogo = ViewFinder.findChildViewById(footer, R.id.imageViewFooterLogo)
                as ImageView?
        ?: footer.missing(R.id.imageViewFooterLogo)
    val spaceBottom = ViewFinder.findChildViewById(footer, R.id.spaceBottom)
                as Space?
        ?: footer.missing(R.id.spaceBottom)
    val spaceLeft = ViewFinder.findChildViewById(footer, R.id.spaceLeft)
                as Space?
        ?: footer.missing(R.id.spaceLeft)
    val spaceRight = ViewFinder.findChildViewById(footer, R.id.spaceRight)
                as Space?
        ?: footer.missing(R.id.spaceRight)
    val spaceTop = ViewFinder.findChildViewById(footer, R.id.spaceTop)
                as Space?
        ?: footer.missing(R.id.spaceTop)
    val textViewFooter = ViewFinder.findChildViewById(footer, R.id.textViewFooter)
                as TextView?
        ?: footer.missing(R.id.textViewFooter)
    // The footer root is cast only after all of its children were found, so a missing child is
    // reported before a wrong root type would be.
    val include =
        IncludeBinding(footer as ConstraintLayout, 4)
    // The banned and error sections both contain textViewErrorTitle and textViewErrorSubTitle.
    // Scoping each search to its own section root keeps the two pairs apart.
    val frontpageBanned = ViewFinder.findChildViewById(view, R.id.include_frontpage_banned)
                ?: view.missing(R.id.include_frontpage_banned)
    val textViewErrorSubTitle = ViewFinder.findChildViewById(frontpageBanned, R.id.textViewErrorSubTitle)
                as TextView?
        ?: frontpageBanned.missing(R.id.textViewErrorSubTitle)
    val textViewErrorTitle = ViewFinder.findChildViewById(frontpageBanned, R.id.textViewErrorTitle)
                as TextView?
        ?: frontpageBanned.missing(R.id.textViewErrorTitle)
    val includeFrontpageBanned =
        IncludeBinding(frontpageBanned as ConstraintLayout, 3)
    // This section reuses the IDs textViewTitle and textViewSubTitle, which also appear in the
    // content section. The "2" suffixes further down mark the content section's copies.
    val frontpageContactUs = ViewFinder.findChildViewById(view, R.id.include_frontpage_contact_us)
                ?: view.missing(R.id.include_frontpage_contact_us)
    val buttonContactUs = ViewFinder.findChildViewById(frontpageContactUs, R.id.buttonContactUs)
                as MaterialButton?
        ?: frontpageContactUs.missing(R.id.buttonContactUs)
    val contstaintAgentPhotos = ViewFinder.findChildViewById(frontpageContactUs, R.id.contstaint_agent_photos)
                as ConstraintLayout?
        ?: frontpageContactUs.missing(R.id.contstaint_agent_photos)
    val imageViewLeftAgentPhoto = ViewFinder.findChildViewById(frontpageContactUs, R.id.imageViewLeftAgentPhoto)
                as AgentPhotoView?
        ?: frontpageContactUs.missing(R.id.imageViewLeftAgentPhoto)
    val imageViewRightAgentPhoto = ViewFinder.findChildViewById(frontpageContactUs, R.id.imageViewRightAgentPhoto)
                as AgentPhotoView?
        ?: frontpageContactUs.missing(R.id.imageViewRightAgentPhoto)
    val imageViewTopAgentPhoto = ViewFinder.findChildViewById(frontpageContactUs, R.id.imageViewTopAgentPhoto)
                as AgentPhotoView?
        ?: frontpageContactUs.missing(R.id.imageViewTopAgentPhoto)
    // The contact us section root must be a LinearLayoutCompat, and it becomes the first argument
    // of IncludeFrontpageContactUsBinding.
    val contactUsRoot = frontpageContactUs as LinearLayoutCompat
    val textViewSubTitle = ViewFinder.findChildViewById(frontpageContactUs, R.id.textViewSubTitle)
                as TextView?
        ?: frontpageContactUs.missing(R.id.textViewSubTitle)
    val textViewTitle = ViewFinder.findChildViewById(frontpageContactUs, R.id.textViewTitle) as TextView?
        ?: frontpageContactUs.missing(R.id.textViewTitle)
    // Of the views found in this section, this binding receives the root, the button and the three
    // agent photo views.
    val includeFrontpageContactUs =
        IncludeFrontpageContactUsBinding(contactUsRoot, buttonContactUs,
            imageViewLeftAgentPhoto, imageViewRightAgentPhoto,
            imageViewTopAgentPhoto, 3)
    // The content section is the largest; its lookups run in sequence, and the first absent one
    // stops the whole bind.
    val frontpageContent = ViewFinder.findChildViewById(view, R.id.include_frontpage_content)
                ?: view.missing(R.id.include_frontpage_content)
    val barrierLeft = ViewFinder.findChildViewById(frontpageContent, R.id.barrierLeft)
                as Barrier?
        ?: frontpageContent.missing(R.id.barrierLeft)
    val barrierRight = ViewFinder.findChildViewById(frontpageContent, R.id.barrierRight)
                as Barrier?
        ?: frontpageContent.missing(R.id.barrierRight)
    val buttonFindArticles = ViewFinder.findChildViewById(frontpageContent, R.id.buttonFindArticles)
                as MaterialButton?
        ?: frontpageContent.missing(R.id.buttonFindArticles)
    val buttonStartNewConversation = ViewFinder.findChildViewById(frontpageContent, R.id.buttonStartNewConversation)
                as MaterialButton?
        ?: frontpageContent.missing(R.id.buttonStartNewConversation)
    val buttonViewPreviousConversations = ViewFinder.findChildViewById(frontpageContent, R.id.buttonViewPreviousConversations)
                as MaterialButton?
        ?: frontpageContent.missing(R.id.buttonViewPreviousConversations)
    val constraintLayoutFrontpageContent = ViewFinder.findChildViewById(frontpageContent, R.id.constraintLayoutFrontpageContent)
                as ConstraintLayout?
        ?: frontpageContent.missing(R.id.constraintLayoutFrontpageContent)
    val constraintLayoutUnseenMessagesBadge =
        ViewFinder.findChildViewById(frontpageContent, R.id.constraintLayoutUnseenMessagesBadge)
                as ConstraintLayout?
        ?: frontpageContent.missing(R.id.constraintLayoutUnseenMessagesBadge)
    val elevio = ViewFinder.findChildViewById(frontpageContent, R.id.elevio) as RelativeLayout?
        ?: frontpageContent.missing(R.id.elevio)
    val imageViewAgentLeftPhoto = ViewFinder.findChildViewById(frontpageContent, R.id.imageViewAgentLeftPhoto)
                as AgentPhotoView?
        ?: frontpageContent.missing(R.id.imageViewAgentLeftPhoto)
    val imageViewAgentPhoto = ViewFinder.findChildViewById(frontpageContent, R.id.imageViewAgentPhoto)
                as AgentPhotoView?
        ?: frontpageContent.missing(R.id.imageViewAgentPhoto)
    val imageViewAgentRightPhoto = ViewFinder.findChildViewById(frontpageContent, R.id.imageViewAgentRightPhoto)
                as AgentPhotoView?
        ?: frontpageContent.missing(R.id.imageViewAgentRightPhoto)
    // The bulletin board include is not searched here. It is handed whole to ToolbarBinding.bind,
    // which does its own child binding.
    val bulletinBoard = ViewFinder.findChildViewById(frontpageContent, R.id.includeBulletinBoard)
                ?: frontpageContent.missing(R.id.includeBulletinBoard)
    val includeBulletinBoard = ToolbarBinding.bind(bulletinBoard)
    val inlineSearchFragmentContainer =
        ViewFinder.findChildViewById(frontpageContent, R.id.inlineSearchFragmentContainer) as FrameLayout?
        ?: frontpageContent.missing(R.id.inlineSearchFragmentContainer)
    // The same NestedScrollView is passed twice to IncludeFrontpageContentBinding, once as the
    // first argument and again before the title views.
    val root = frontpageContent as NestedScrollView
    // Because the search is scoped to frontpageContent, this resolves the content section's
    // textViewSubTitle, not the one under the contact us section found earlier.
    val textViewSubTitle2 = ViewFinder.findChildViewById(frontpageContent, R.id.textViewSubTitle)
                as TextView?
        ?: frontpageContent.missing(R.id.textViewSubTitle)
    val textViewTitle2 = ViewFinder.findChildViewById(frontpageContent, R.id.textViewTitle) as TextView?
        ?: frontpageContent.missing(R.id.textViewTitle)
    val textViewUnseenMessagesBadge = ViewFinder.findChildViewById(frontpageContent, R.id.textViewUnseenMessagesBadge)
                as TextView?
        ?: frontpageContent.missing(R.id.textViewUnseenMessagesBadge)
    // The arguments must stay in the constructor's parameter order. Several share a type, such as
    // the three MaterialButtons, three AgentPhotoViews and two TextViews, so a swap would still
    // compile.
    val includeFrontpageContent =
        IncludeFrontpageContentBinding(root,
            buttonFindArticles, buttonStartNewConversation, buttonViewPreviousConversations,
            constraintLayoutUnseenMessagesBadge, elevio, imageViewAgentLeftPhoto,
            imageViewAgentPhoto, imageViewAgentRightPhoto, includeBulletinBoard,
            inlineSearchFragmentContainer, root, textViewSubTitle2, textViewTitle2)
    // Example: if this section lacked textViewErrorTitle, missing would be called on
    // frontpageError, and the message would end with the full resource name, in the form
    // package:id/textViewErrorTitle.
    val frontpageError = ViewFinder.findChildViewById(view, R.id.include_frontpage_error)
                ?: view.missing(R.id.include_frontpage_error)
    val buttonRefreshFrontpage = ViewFinder.findChildViewById(frontpageError, R.id.buttonRefreshFrontpage)
                as Button?
        ?: frontpageError.missing(R.id.buttonRefreshFrontpage)
    val imageViewAgentPhotoError = ViewFinder.findChildViewById(frontpageError, R.id.imageViewAgentPhotoError)
                as ImageView?
        ?: frontpageError.missing(R.id.imageViewAgentPhotoError)
    val textViewErrorSubTitle2 = ViewFinder.findChildViewById(frontpageError, R.id.textViewErrorSubTitle)
                as TextView?
        ?: frontpageError.missing(R.id.textViewErrorSubTitle)
    val textViewErrorTitle2 = ViewFinder.findChildViewById(frontpageError, R.id.textViewErrorTitle)
                as TextView?
        ?: frontpageError.missing(R.id.textViewErrorTitle)
    // Of the views found in this section, only the root and the refresh button are passed to
    // IncludeFrontpageErrorBinding.
    val includeFrontpageError =
        IncludeFrontpageErrorBinding(frontpageError as ConstraintLayout,
            buttonRefreshFrontpage, 2)
    val frontpageLoading = ViewFinder.findChildViewById(view, R.id.include_frontpage_loading)
                ?: view.missing(R.id.include_frontpage_loading)
    // Unlike the footer, this root is cast before its child lookup, so a wrong root type is
    // reported before a missing progressBar.
    val loadingRoot = frontpageLoading as ConstraintLayout
    val progressBar = ViewFinder.findChildViewById(frontpageLoading, R.id.progressBar)
                as ProgressBar?
        ?: frontpageLoading.missing(R.id.progressBar)
    // The loading binding is built from the root alone, after progressBar has been confirmed
    // present.
    val includeFrontpageLoading =
        IncludeBinding(loadingRoot, 5)
    val toolbar = ViewFinder.findChildViewById(view, R.id.include_frontpage_toolbar)
                ?: view.missing(R.id.include_frontpage_toolbar)
    // The toolbar root is cast up front and then passed twice to ToolbarBinding, the same way
    // FrontPageBinding receives the coordinator layout twice below.
    val toolbarRoot = toolbar as ConstraintLayout
    val imageViewCloseFrontPage = ViewFinder.findChildViewById(toolbar, R.id.imageViewCloseFrontPage)
                as ImageButton?
        ?: toolbar.missing(R.id.imageViewCloseFrontPage)
    val imageViewToolbarLogo = ViewFinder.findChildViewById(toolbar, R.id.imageViewToolbarLogo) as ImageView?
        ?: toolbar.missing(R.id.imageViewToolbarLogo)
    val includeToolbar =
        ToolbarBinding(toolbarRoot, toolbarRoot,
            imageViewCloseFrontPage, imageViewToolbarLogo, 2)
    // The binding is only constructed once every lookup and cast above has succeeded. The
    // coordinator layout appears in both the first and third positions.
    return FrontPageBinding(coordinatorLayout, constraintLayoutFrontPage, coordinatorLayout, include,
        includeFrontpageBanned, includeFrontpageContactUs, includeFrontpageContent,
        includeFrontpageError, includeFrontpageLoading, includeToolbar)
  }

  // Reports a required child view that could not be found under this view.
  private fun View.missing(id: Int): Nothing =
      throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
}
