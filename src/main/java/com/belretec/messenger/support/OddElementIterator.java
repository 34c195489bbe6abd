/*
 * Returns array[index + 1] and steps by two, so from index 0 it yields elements 1, 3, 5.
 */
package com.belretec.messenger.support;

public final class OddElementIterator extends ArrayIteratorBase {
  @Override
  public final Object next() {
    Object next = array[index + 1];
    index += 2;
    return next;
  }
}
