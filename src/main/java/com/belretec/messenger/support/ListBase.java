package com.belretec.messenger.support;

import java.util.RandomAccess;

/**
 * RandomAccess tells list algorithms that indexed access is fast, so subclasses must keep it so.
 */
public abstract class ListBase extends CollectionBase implements RandomAccess, ListMarker {
}
