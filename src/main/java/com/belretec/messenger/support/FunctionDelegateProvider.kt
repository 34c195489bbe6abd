package com.belretec.messenger.support

class FunctionDelegateProvider(
    val provider: ReflectedValue,
) : LongValueProducer, AdaptedFunction {
    override fun getValue(): Long = (provider.get() as PackedValue).raw

    /**
     * Equality matches provider against the other side's functionDelegate, in line with hashCode.
     */
    override fun equals(other: Any?): Boolean = other is LongValueProducer && other is AdaptedFunction && provider == other.functionDelegate

    override fun hashCode(): Int = provider.hashCode()

    override val functionDelegate: FunctionMarker
        get() = provider
}
