/*
 * Decides whether an item matches, given a scope.
 */
package com.belretec.messenger.ofs;

public interface ItemFilter {
    boolean matches(Item item, Scope scope);
}
