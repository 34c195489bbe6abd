/*
 * Final class with no members beyond its implicit default constructor.
 */
package com.belretec.messenger.support;

public final class EmptyMarker {
}
