package com.belretec.messenger.support

internal object ConfigAccessor {
    /**
     * The read value is discarded. Only the access itself matters.
     */
    fun initialize() {
        // Only reads the shared instance.
        ConfigValues.accessor
    }

    fun getCapacity(): Int = ConfigValues.capacity

    fun getLimit(): Int = ConfigValues.limit
}
