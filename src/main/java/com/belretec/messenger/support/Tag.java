/*
 * Empty marker interface declaring no methods.
 */
package com.belretec.messenger.support;

public interface Tag {}
