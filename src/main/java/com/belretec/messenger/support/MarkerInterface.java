/*
 * Declares no members, so a type that implements it gains a type tag and nothing else.
 */
package com.belretec.messenger.support;

public interface MarkerInterface {
}
