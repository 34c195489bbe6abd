/*
 * One-method contract that builds a String from an object and a ResourceContext.
 */
package com.belretec.messenger.support;

public interface StringProvider {
    String provide(Object obj, ResourceContext resourceContext);
}
