/*
 * Turns an inflated customer-satisfaction item view into a DixaItemCustomerSatisfactionBinding by
 * finding each required child by resource ID and passing them all to the binding's constructor.
 * The lookups run one after another as nested null-safe lets. The shared variable i is set to each
 * ID just before its lookup, so it always names the view being searched for. If any lookup returns
 * null, control falls out of the nesting to the single throw at the end, whose message names that
 * ID. The included comment area is wrapped in its own binding part-way through, and the title is
 * looked up last, inline in the constructor call.
 */
package com.belretec.messenger.support

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import com.google.android.material.card.MaterialCardView
import se.mathem.mathem.R

/**
 * Implementing Function1 lets the object itself be passed wherever a (View) ->
 * DixaItemCustomerSatisfactionBinding function is expected; callers invoke it with the item's root
 * view.
 */
internal object CustomerSatisfactionBinder : Function1<View, DixaItemCustomerSatisfactionBinding> {
    override fun invoke(view: View): DixaItemCustomerSatisfactionBinding {
        // i must be reassigned before every lookup, because the error message at the end reads it;
        // a lookup added without updating i would report the wrong view.
        var i = R.id.agentPhotoView
        ViewLookup.findChildViewById<AgentPhotoView>(view, i)?.let { agentPhotoView ->
            i = R.id.cardViewSelectedButtonBackground
            ViewLookup.findChildViewById<MaterialCardView>(view, i)?.let { cardViewSelectedButtonBackground ->
                i = R.id.constraintLayoutButtonContainer
                // The button container is only checked for presence: its value is discarded and
                // not handed to the binding, but a missing container still ends in the exception.
                ViewLookup.findChildViewById<ConstraintLayout>(view, i)?.let constraintLayoutButtonContainerLb@{ _ ->
                    i = R.id.imageViewIconFifth
                    ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewIconFifth ->
                        i = R.id.imageViewIconFirst
                        ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewIconFirst ->
                            i = R.id.imageViewIconFourth
                            ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewIconFourth ->
                                i = R.id.imageViewIconSecond
                                ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewIconSecond ->
                                    i = R.id.imageViewIconThird
                                    ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewIconThird ->
                                        i = R.id.imageViewSelectedButtonIcon
                                        ViewLookup.findChildViewById<ImageView>(view, i)?.let { imageViewSelectedButtonIcon ->
                                            i = R.id.includeAddComment
                                            ViewLookup.findChildViewById<View>(view, i)?.let { includeAddComment ->
                                                val includeAddCommentBinding = IncludeAddCommentBinding.bind(includeAddComment)
                                                i = R.id.textViewButtonLabelFifth
                                                ViewLookup.findChildViewById<TextView>(view, i)?.let { textViewButtonLabelFifth ->
                                                    i = R.id.textViewButtonLabelFirst
                                                    ViewLookup.findChildViewById<TextView>(view, i)?.let { textViewButtonLabelFirst ->
                                                        i = R.id.textViewButtonLabelFourth
                                                        ViewLookup.findChildViewById<TextView>(view, i)?.let { textViewButtonLabelFourth ->
                                                            i = R.id.textViewButtonLabelSecond
                                                            ViewLookup.findChildViewById<TextView>(view, i)?.let { textViewButtonLabelSecond ->
                                                                i = R.id.textViewButtonLabelThird
                                                                ViewLookup.findChildViewById<TextView>(view, i)?.let { textViewButtonLabelThird ->
                                                                    i = R.id.textViewTitle
                                                                    // The title is the last required view, and i already
                                                                    // holds its ID, so the inline throw reports it. The
                                                                    // root is cast to FrameLayout, so a root of another
                                                                    // type fails with ClassCastException rather than the
                                                                    // missing-view message.
                                                                    return DixaItemCustomerSatisfactionBinding(
                                                                        view as FrameLayout,
                                                                        agentPhotoView,
                                                                        cardViewSelectedButtonBackground,
                                                                        imageViewIconFifth,
                                                                        imageViewIconFirst,
                                                                        imageViewIconFourth,
                                                                        imageViewIconSecond,
                                                                        imageViewIconThird,
                                                                        imageViewSelectedButtonIcon,
                                                                        includeAddCommentBinding,
                                                                        textViewButtonLabelFifth,
                                                                        textViewButtonLabelFirst,
                                                                        textViewButtonLabelFourth,
                                                                        textViewButtonLabelSecond,
                                                                        textViewButtonLabelThird,
                                                                        ViewLookup.findChildViewById<TextView>(view, i) ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(i)}")
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested lookup returned null. For example, if imageViewIconFourth is
        // absent, i was set to R.id.imageViewIconFourth just before, so the message carries that
        // ID's resource name.
        throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(i)}")
    }
}
