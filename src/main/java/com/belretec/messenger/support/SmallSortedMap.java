/*
 * Sorted map that keeps up to maxSize entries in a sorted list searched by binary search and sends
 * any further entries to a TreeMap. The list holds the smallest keys: inserting into a full list
 * demotes its last entry to the overflow, and removing from the list promotes the overflow's
 * smallest entry to its end, so the overflow has entries only while the list is full. Lookups try
 * the list first, then the overflow. Both stores start as shared immutable empty collections,
 * replaced by mutable ones on first write; put, remove and clear call ensureMutable first.
 */
package com.belretec.messenger.support;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public final int maxSize;
    public List entryList;
    public Map overflowMap;
    public boolean immutable;
    public volatile EntrySetView entrySetCache;
    public Map descendingOverflowMap;

    @Override
    public final boolean containsKey(Object key) {
        // A key that is not Comparable throws ClassCastException here.
        Comparable k = (Comparable) key;
        if (indexOfKey(k) >= 0) {
            return true;
        } else {
            return this.overflowMap.containsKey(k);
        }
    }

    public static final int EMPTY_SIZE = 0;

    public final Iterable getOverflowEntries() {
        if (this.overflowMap.isEmpty()) return EmptyCollections.ITERABLE;
        return this.overflowMap.entrySet();
    }

    // Index of the key in the sorted entry list, or -(insertion point + 1) when absent.
    public final int indexOfKey(Comparable key) {
        // Keys at or past the largest list key are settled with one comparison; with keys [2,5,9],
        // key 12 returns -4 (insertion point 3) and key 9 returns 2.
        int high = this.entryList.size() - 1;
        if (high >= 0) {
            int cmp = key.compareTo(((SortedMapEntry) this.entryList.get(high)).key);
            if (cmp > 0) {
                return -(high + 2);
            }
            if (cmp == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            int mid = (low + high) / 2;
            int cmp2 = key.compareTo(((SortedMapEntry) this.entryList.get(mid)).key);
            if (cmp2 < 0) {
                high = mid - 1;
            } else if (cmp2 <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        // Key 6 in [2,5,9] ends with low at 2 and returns -3, insertion point 2.
        return -(low + 1);
    }

    public final Object putEntry(Comparable key, Object value) {
        ensureMutable();
        int index = indexOfKey(key);
        if (index >= 0) {
            return ((SortedMapEntry) this.entryList.get(index)).setValue(value);
        }
        ensureMutable();
        // Replaces the immutable empty list with an ArrayList sized to maxSize on first insertion.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.maxSize);
        }
        int insertionPoint = -(index + 1);
        // An insertion point at or past maxSize means the key is larger than every key in a full
        // list, so it goes straight to the overflow and the TreeMap put result is returned.
        if (insertionPoint >= this.maxSize) {
            return getOverflowMap().put(key, value);
        }
        int size = this.entryList.size();
        int maxSize = this.maxSize;
        // Demote the largest list entry first so the insert below keeps the size at maxSize; with
        // maxSize 3 and [1,4,7], putting 5 moves 7 to the overflow and yields [1,4,5].
        if (size == maxSize) {
            SortedMapEntry lastEntry = (SortedMapEntry) this.entryList.remove(maxSize - 1);
            getOverflowMap().put(lastEntry.key, lastEntry.value);
        }
        this.entryList.add(insertionPoint, new SortedMapEntry(this, key, value));
        // A new key added to the list reports no previous value.
        return null;
    }

    @Override
    public final void clear() {
        ensureMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflowMap.isEmpty()) {
            this.overflowMap.clear();
        }
    }

    public final Map.Entry getEntryAt(int index) {
        return (Map.Entry) this.entryList.get(index);
    }

    public final Object removeEntryAt(int index) {
        ensureMutable();
        Object oldValue = ((SortedMapEntry) this.entryList.remove(index)).value;
        // Refill from the overflow so the list stays full; the TreeMap iterates in ascending
        // order, so its first entry is the smallest and can be appended at the end without
        // breaking the sort.
        if (!this.overflowMap.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            this.entryList.add(new SortedMapEntry(this, (Comparable) entry.getKey(),
                    entry.getValue()));
            it.remove();
        }
        return oldValue;
    }

    public SmallSortedMap(int maxSize) {
        this.maxSize = maxSize;
        // These shared empty collections are swapped for real ones by putEntry and getOverflowMap.
        this.entryList = Collections.emptyList();
        this.overflowMap = Collections.emptyMap();
        this.descendingOverflowMap = Collections.emptyMap();
    }

    @Override
    public final int size() {
        List entryList = this.entryList;
        int size = entryList.size();
        return this.overflowMap.size() + size;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(this, 5);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof SmallSortedMap) {
            int size = size();
            if (size != ((SmallSortedMap) object).size()) {
                return false;
            }
            // Equal list sizes allow a position-by-position comparison, since both lists are
            // sorted; otherwise the entry sets are compared.
            int mapSize = this.entryList.size();
            int size2 = ((SmallSortedMap) object).entryList.size();
            if (mapSize == size2) {
                for (int index = 0; index < mapSize; index++) {
                    if (getEntryAt(index).equals(((SmallSortedMap) object).getEntryAt(index))) {
                    } else {
                        return false;
                    }

                }

                // Total and list sizes differ only when the overflow holds entries, which must
                // then match too.
                if (mapSize != size) {
                    return this.overflowMap.equals(((SmallSortedMap) object).overflowMap);
                }

                return true;
            }
            return ((AbstractSet) entrySet()).equals(((SmallSortedMap) object).entrySet());
        }
        return super.equals(object);
    }

    public final void ensureMutable() {
        if (!this.immutable) return;
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object get(Object key) {
        Comparable k = (Comparable) key;
        int index = indexOfKey(k);
        if (index >= 0) {
            return ((SortedMapEntry) this.entryList.get(index)).value;
        }
        return this.overflowMap.get(k);
    }

    public final SortedMap getOverflowMap() {
        ensureMutable();
        // Creates the TreeMap and its descending view together on first need; because this method
        // calls ensureMutable, get and containsKey read overflowMap directly instead.
        if (this.overflowMap.isEmpty() && !(this.overflowMap instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflowMap = treeMap;
            this.descendingOverflowMap = treeMap.descendingMap();
        }
        return (SortedMap) this.overflowMap;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        int size = this.entryList.size();

        List entryList = this.entryList;
        for (int i = 0; i < size; ++i) {
            SortedMapEntry entry = (SortedMapEntry) entryList.get(i);
            hashCode += entry.hashCode();
        }

        if (this.overflowMap.size() > 0) {
            // Map hash codes are sums of entry hashes, so adding the overflow's hashCode continues
            // the same sum.
            hashCode += this.overflowMap.hashCode();
        }
        return hashCode;
    }

    @Override
    public final Object put(Object key, Object value) {
        return putEntry((Comparable) key, value);
    }

    @Override
    public final Object remove(Object key) {
        // Checked before the lookup, so an immutable map throws even for an absent key.
        ensureMutable();
        Comparable k = (Comparable) key;
        int index = indexOfKey(k);
        if (index >= 0) {
            return removeEntryAt(index);
        }
        if (this.overflowMap.isEmpty()) {
            return null;
        }
        return this.overflowMap.remove(k);
    }
}
