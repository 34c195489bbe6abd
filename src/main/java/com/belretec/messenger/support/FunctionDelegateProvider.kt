/*
 * Adapts a ReflectedValue into a LongValueProducer whose invoke returns provider.get() cast to
 * PackedValue, and reports that provider as its function delegate.
 */
package com.belretec.messenger.support

import androidx.compose.ui.graphics.Color as PackedValue
import androidx.compose.ui.graphics.ColorProducer as LongValueProducer
import kotlin.Function as FunctionMarker
import kotlin.jvm.internal.FunctionAdapter as AdaptedFunction

class FunctionDelegateProvider(
    val provider: ReflectedValue,
) : LongValueProducer, AdaptedFunction {
    override fun invoke(): PackedValue = provider.get() as PackedValue

    /**
     * Equal to any producer that is also an AdaptedFunction with the same delegate, so two
     * wrappers of one provider compare equal; hashCode follows provider to match.
     */
    override fun equals(other: Any?): Boolean = other is LongValueProducer && other is AdaptedFunction && provider == other.functionDelegate

    override fun hashCode(): Int = provider.hashCode()

    override fun getFunctionDelegate(): FunctionMarker<*> = provider
}
