/*
 * Concrete subclass of DelegatingBase that only passes its target to the base constructor.
 */
package com.belretec.messenger.support;

public final class DelegatingWrapper extends DelegatingBase {
    public DelegatingWrapper(DelegateTarget target) {
        super(target);
    }
}
