/*
 * Empty interface; implementing it adds a type but no methods.
 */
package com.belretec.messenger.support;

public interface Marker3 {
}
