/*
 * Describes a placeholder function named "<Error function>" owned by containingDeclaration, set up
 * with Zg0.d passed three times and OPEN modality. Its copy-style overrides return this same
 * instance. H yields null for every key, s is false and q0 ignores the overridden descriptors.
 */
package com.belretec.messenger.support

class ErrorFunctionDescriptor(containingDeclaration: GK) : fc2(
    containingDeclaration,
    null,
    nv1.i,
    Hn1.g("<Error function>"),
    UA.DECLARATION,
    mg2.a,
) {
    init {
        val empty = Zg0.d
        P0(
            null,
            null,
            empty,
            empty,
            empty,
            ej0.c(dj0.RETURN_TYPE_FOR_FUNCTION),
            Bj1.OPEN,
            m60.e,
        )
    }

    public override fun D0_2(
        gk: GK,
        bj: Bj1,
        m: m40,
    ): ec2 {
        return this
    }

    public override fun E0(
        annotations: nf,
        kind: UA,
        newOwner: C10,
        py: Py0?,
        hn: Hn1?,
        source: mg2,
    ): Ry0 {
        return this
    }

    public override fun G(
        gk: GK,
        bj: Bj1,
        m: m40,
    ): VA {
        D0_2(gk, bj, m)
        return this
    }

    public override fun H(key: K60): Any? {
        return null
    }

    public override fun q0(overriddenDescriptors: Collection<*>) {}

    public override fun s(): Boolean {
        return false
    }

    public override fun v0(): Oy0 {
        return S13(this, 26)
    }
}
