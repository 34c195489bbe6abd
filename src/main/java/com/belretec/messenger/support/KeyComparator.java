/*
 * Comparator over Map entries that orders them by a value the extractor computes from each key,
 * largest first.
 */
package com.belretec.messenger.support;

import java.util.Comparator;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class KeyComparator implements Comparator<Object> {
    public final Function1 $extractor;

    public KeyComparator(Function1 selector) {
        this.$extractor = selector;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Object key = ((Map.Entry) obj2).getKey();
        Function1 extractor = this.$extractor;
        // The entries are swapped before comparing, which gives descending order, and because
        // compareValues ranks null lowest, entries whose extracted value is null sort last.
        return ComparisonsKt.compareValues((Comparable) extractor.invoke(key), (Comparable) extractor.invoke(((Map.Entry) obj).getKey()));
    }
}
