/*
 * Implements Marker and adds no members of its own.
 */
package com.belretec.messenger.support;

public final class NoOpMarker implements Marker {
}
