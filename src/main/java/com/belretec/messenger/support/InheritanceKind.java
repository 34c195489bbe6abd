/*
 * Two constants, SUPERTYPE and COMMON, with ordinals 0 and 1.
 */
package com.belretec.messenger.support;

public enum InheritanceKind {
    SUPERTYPE,
    COMMON
}
