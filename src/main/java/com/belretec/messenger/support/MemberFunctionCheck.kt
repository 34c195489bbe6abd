/*
 * Single shared check, reachable only through instance, that applies to a function descriptor
 * exactly when it has a dispatch receiver parameter.
 */
package com.belretec.messenger.support

class MemberFunctionCheck private constructor(message: String) : FunctionCheck(message) {
    override fun isApplicable(functionDescriptor: FunctionDescriptorNode): Boolean {
        return functionDescriptor.dispatchReceiverParameter != null
    }

    companion object {
        @JvmField
        val instance: MemberFunctionCheck = MemberFunctionCheck("must be a member function")
    }
}
