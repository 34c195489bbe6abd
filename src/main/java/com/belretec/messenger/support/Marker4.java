/*
 * Declares an empty interface, a member-free type that classes can implement.
 */
package com.belretec.messenger.support;

public interface Marker4 {}
