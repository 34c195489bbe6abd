/*
 * Empty interface that declares no methods, so implementing it only adds a type.
 */
package com.belretec.messenger.support;

public interface MarkerType {}
