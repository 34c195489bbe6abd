/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.belretec.messenger.support;

public abstract class BaseMarker2 {
}
