/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package com.belretec.messenger.support;

public interface ExtensionMarker {
}
