package com.belretec.messenger.support;

import java.util.Comparator;

public final class KeyComparator implements Comparator<Object> {
    public final KeySelector $extractor;

    public KeyComparator(KeySelector selector) {
        this.$extractor = selector;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Object key = ((KeyedEntry) obj2).getKey();
        KeySelector extractor = this.$extractor;
        return Comparisons.compareValues(extractor.select(key), extractor.select(((KeyedEntry) obj).getKey()));
    }
}
