/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package com.belretec.messenger.support;

public interface Marker2 {}
