/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.belretec.messenger.support;

public abstract class BaseHolder {}
