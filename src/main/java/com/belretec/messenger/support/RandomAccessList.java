/*
 * Random-access List interface that adds a subList taking only a start index.
 */
package com.belretec.messenger.support;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList extends List, RandomAccess {
  RandomAccessList subList(int fromIndex);
}
