/*
 * Member-less interface, usable only as a type tag.
 */
package com.belretec.messenger.support;

public interface Marker {
}
