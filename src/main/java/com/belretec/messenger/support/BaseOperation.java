/*
 * Abstract subclass of Operation that adds no members of its own.
 */
package com.belretec.messenger.support;

public abstract class BaseOperation extends Operation {
}
