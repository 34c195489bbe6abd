/*
 * Abstract class with no members; subclasses gain only its type.
 */
package com.belretec.messenger.support;

public abstract class BaseMarker {
}
