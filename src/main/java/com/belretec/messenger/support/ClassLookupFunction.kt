/*
 * Casts its single argument to KeyedValue and returns EntryRegistry.defaultEntries combined with
 * what EntryMapper.map produces for it.
 */
package com.belretec.messenger.support

class ClassLookupFunction(i: Int) : ArityLambda(i), Function1<Any?, Any?> {
    override fun invoke(va: Any?): Any? {
        val value = va as KeyedValue
        return EntryRegistry.defaultEntries + EntryMapper.map(value)
    }

    companion object {
        @JvmField
        val INSTANCE = ClassLookupFunction(1)
    }
}
