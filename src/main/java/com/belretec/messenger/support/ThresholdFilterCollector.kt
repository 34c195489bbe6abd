package com.belretec.messenger.support

class ThresholdFilterCollector(
    private val downstream: FlowCollector<Any?>,
    private val config: ThresholdConfig,
) : FlowCollector<Any?> {
    // Forwards only offsets whose negated components exceed the configured threshold
    override suspend fun emit(value: Any?) {
        // A value that is not an OffsetDelta throws ClassCastException here.
        val offset = value as OffsetDelta
        val threshold = config.settings.threshold
        // Only negative movement counts. With threshold 10, x = -15 passes (15 > 10), while x = 15
        // or x = -10 does not.
        if ((offset.x * -1) > threshold || (offset.y * -1) > threshold) {
            downstream.emit(value)
        }
    }
}
