/*
 * Maps each verification result to a Boolean: true only for a VerifiedResult whose state is
 * VERIFICATION_SUCCEED.
 */
package com.belretec.messenger.support

import kotlinx.coroutines.flow.FlowCollector

class VerificationFlowCollector(
    @JvmField val downstream: FlowCollector<Boolean>
) : FlowCollector<VerificationResult> {

    override suspend fun emit(value: VerificationResult) {
        downstream.emit(value is VerifiedResult && value.verificationState == VerificationState.VERIFICATION_SUCCEED)
    }
}
