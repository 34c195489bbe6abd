/*
 * Pairs a payload and an enabled flag with a priority that decides ordering.
 */
package com.belretec.messenger.support;

public final class PriorityEntry implements Comparable<PriorityEntry> {
    public final int priority;
    public final EntryPayload payload;
    public final boolean enabled;

    public PriorityEntry(int priority, EntryPayload payload, boolean enabled) {
        this.priority = priority;
        this.payload = payload;
        this.enabled = enabled;
    }

    @Override
    public final int compareTo(PriorityEntry other) {
        // Lower priority sorts first: comparing 3 with 5 gives -2. The payload and the enabled
        // flag play no part in ordering.
        return this.priority - other.priority;
    }
}
