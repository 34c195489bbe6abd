/*
 * Contract for an object that reports a single integer count through getCount.
 */
package com.belretec.messenger.support;

public interface IntValueProvider {
    int getCount();
}
