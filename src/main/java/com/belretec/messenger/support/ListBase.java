/*
 * Abstract random-access read-only Kotlin collection base that declares no members.
 */
package com.belretec.messenger.support;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.RandomAccess;

public abstract class ListBase extends AbstractCollection implements RandomAccess, KMappedMarker {
}
