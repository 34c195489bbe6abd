/*
 * Predicate that accepts a callable member only when it passes the eligibility check and an
 * overridden match is found. The argument is cast first, so a non-function reference throws.
 */
package com.belretec.messenger.support

class FunctionDescriptorFilter : Function1<CallableMemberRef, Boolean> {
    override fun invoke(p1: CallableMemberRef): Boolean {
        val va: FunctionDescriptorRef = p1 as FunctionDescriptorRef
        return (DescriptorChecks.isEligible(va) && OverriddenLookup.find(va, DescriptorLambda(va, 15)) != null)
    }

    companion object {
        @JvmField
        val instance: FunctionDescriptorFilter = FunctionDescriptorFilter()
    }
}
