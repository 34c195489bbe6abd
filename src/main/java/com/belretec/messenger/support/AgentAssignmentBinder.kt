/*
 * Turns a View into an AgentAssignmentRequestedBinding once three required children are found in
 * it, and exposes one shared instance as BINDER for callers that need a View-to-binding function.
 */
package com.belretec.messenger.support

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

class AgentAssignmentBinder(i: Int, c: Class<*>, s: String, s1: String, i1: Int) : Function1<View, AgentAssignmentRequestedBinding>,
    FunctionReferenceBase(i, c, s, s1, i1) {

    override fun invoke(p0: View): AgentAssignmentRequestedBinding {
        // missingId moves ahead before each lookup, so a failed check leaves it on the ID that was
        // not found. For example, if only the end divider is absent, the exception names
        // viewDividerEnd.
        var missingId = se.mathem.mathem.R.id.textViewWaitingForAgent
        if ((ChildViewFinder.find(p0, se.mathem.mathem.R.id.textViewWaitingForAgent) as TextView?) != null) {
            missingId = se.mathem.mathem.R.id.viewDividerEnd
            if (ChildViewFinder.find(p0, se.mathem.mathem.R.id.viewDividerEnd) != null) {
                missingId = se.mathem.mathem.R.id.viewDividerStart
                if (ChildViewFinder.find(p0, se.mathem.mathem.R.id.viewDividerStart) != null) {
                    // This is reached only when all three children exist, and the cast throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    return AgentAssignmentRequestedBinding(p0 as ConstraintLayout)
                }
            }
        }
        val resourceName = p0.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        @JvmField
        val BINDER = AgentAssignmentBinder(
            1, AgentAssignmentRequestedBinding::class.java,
            "bind", "bind(Landroid/view/View;)Lcom/belretec/messenger/chat/databinding/DixaItemAgentAssignmentRequestedBinding;",
            0
        )
    }
}
