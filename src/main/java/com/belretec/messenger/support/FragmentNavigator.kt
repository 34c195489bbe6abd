/*
 * Turns each Destination into a change on the held FragmentManager. Plain destinations go through
 * FragmentTransitions.showFragment with animation resources, while others build a fragment, attach
 * a Bundle of arguments and hand it on with the manager and a tag. Several branches first look up
 * a fragment tagged with its class name and return early, so repeated navigation keeps a single
 * copy. The conversation branch runs pop operations when a chat or overview fragment is present
 * before pushing the new chat, and destinations without a branch are ignored.
 */
package com.belretec.messenger.support

import androidx.fragment.app.FragmentManager
import se.mathem.mathem.R

class FragmentNavigator(@JvmField val fragmentManager: FragmentManager) {

    /**
     * Object destinations are matched by equality and data-carrying ones with is, so a new subtype
     * without a branch falls into else and does nothing.
     */
    fun navigate(destination: Destination) {
        when (destination) {
            FrontPageDestination -> {
                FragmentTransitions.showFragment(
                    fragmentManager,
                    FrontPageFragment(),
                    0,
                    0,
                    1020
                )
            }

            OverviewDestination -> {
                FragmentTransitions.showFragment(
                    fragmentManager,
                    OverviewFragment(),
                    R.anim.dixa_fade_in,
                    0,
                    958
                )
            }

            is StatusDestination -> {
                // Status is the only branch that passes an exit animation as well as an enter
                // animation.
                FragmentTransitions.showFragment(
                    fragmentManager,
                    StatusFragment(),
                    R.anim.dixa_fade_in,
                    R.anim.dixa_fade_out,
                    446
                )
            }

            SearchDestination -> {
                FragmentTransitions.showFragment(
                    fragmentManager,
                    SearchFragment(),
                    R.anim.dixa_fade_in,
                    0,
                    958
                )
            }

            is ArticleDestination -> {
                // Unlike the identity, previous-conversations and bulletin-board branches, there
                // is no tag check here, so each call creates and hands on another article
                // fragment.
                val d: String = destination.companyId
                val e: String = destination.articleId
                val u = ArticleDetailsFragment()
                // Bundle keys are plain string literals, so renaming one means changing it
                // wherever these arguments are read.
                u.arguments = BundleHelper.bundleOf(
                    Pair("article_id", e),
                    Pair("company_id", d)
                )
                u.m(fragmentManager, ArticleDetailsFragment::class.java.name)
            }

            is IdentityDestination -> {
                val name = IdentityFragment::class.java.name
                // The lookup tag is the same class name passed further down, which is what lets
                // this check find an earlier instance; the return leaves navigate entirely.
                if (fragmentManager.findFragmentByTag(name) != null) {
                    return
                }
                val d = destination.redirectTarget
                val u = IdentityFragment()
                u.arguments = BundleHelper.bundleOf(
                    Pair("redirect_target", d)
                )
                u.m(fragmentManager, name)
            }

            is PreviousConversationsDestination -> {
                val name = PreviousConversationsFragment::class.java.name
                if (fragmentManager.findFragmentByTag(name) != null) {
                    return
                }
                val d = destination.previousConversations
                val u = PreviousConversationsFragment()
                u.arguments = BundleHelper.bundleOf(
                    Pair("previous_conversations", d)
                )
                u.m(fragmentManager, name)
            }

            is ConversationDestination -> {
                // Both pops run before the new ChatFragment is created, so the chat pushed at the
                // end is never touched by them.
                if (fragmentManager.fragments.firstOrNull { it is ChatFragment } != null) {
                    fragmentManager.x(
                        PopBackStackOp(
                            fragmentManager,
                            null,
                            -1,
                            0
                        ), false
                    )
                }
                fragmentManager.fragments.filterIsInstance<androidx.fragment.app.i>()
                    .forEach { it.h() }
                val name =
                    OverviewFragment::class.java.name
                // This pop names the overview fragment's tag and passes 1 as its last argument,
                // where the chat pop passes 0.
                if (fragmentManager.findFragmentByTag(name) != null) {
                    fragmentManager.x(
                        PopBackStackOp(fragmentManager, name, -1, 1),
                        false
                    )
                }
                val d = destination.conversation
                val dr = ChatFragment()
                dr.arguments = BundleHelper.bundleOf(
                    Pair("conversation_parcelable", d)
                )
                // The chat is pushed rather than shown and has no tag check, so every conversation
                // navigation adds one.
                FragmentTransitions.pushFragment(fragmentManager, dr)
            }

            is FormDestination -> {
                // FormFragment gets no arguments and no duplicate check.
                FragmentTransitions.pushFragment(fragmentManager, FormFragment())
            }

            is BulletinBoardDestination -> {
                val name = BulletinBoardFragment::class.java.name
                if (fragmentManager.findFragmentByTag(name) != null) {
                    return
                }
                val d: String = destination.title
                val e: String = destination.content
                val z = BulletinBoardFragment()
                z.arguments = BundleHelper.bundleOf(
                    Pair("BULLETIN_BOARD_TITLE", d),
                    Pair("BULLETIN_BOARD_CONTENT", e)
                )
                z.m(fragmentManager, name)
            }

            else -> Unit
        }
    }
}
