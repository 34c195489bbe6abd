/*
 * Property reference built either from a name and signature with no bound receiver or from a
 * descriptor; invoking it and reading its getter or descriptor all go through one lazily created
 * Getter.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.CallableReference

open class PropertyReferenceImpl: PropertyImplBase, Property2 {

    constructor(
        container: DeclarationContainer,
        name: String,
        signature: String
    ): super(
        container,
        name,
        signature,
        CallableReference.NO_RECEIVER
    )

    constructor(
        container: DeclarationContainer,
        descriptor: PropertyDescriptor
    ): super(
        container,
        descriptor
    )

    override fun invoke(
        thisRef: Any?,
        delegate: Any?
    ): Any? = getterLazy.value.call(thisRef, delegate)

    override fun getDescriptor(): Accessor = getterLazy.value

    override val getter: Getter
        get() = getterLazy.value

    /**
     * PUBLICATION lets racing threads each build a Getter, but only the first one stored is ever
     * returned.
     */
    private val getterLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        Getter(this)
    }

    private val delegateSourceLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        computeDelegateSource()
    }
}
