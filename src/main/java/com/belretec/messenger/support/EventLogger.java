/*
 * Forwards analytics events whose name is in the filter's event set to the filter's callback, as a
 * bundle holding the mapped name under the key "events".
 */
package com.belretec.messenger.support;

import android.os.Bundle;

public final class EventLogger implements AnalyticsEventListener {
    public final EventFilter eventFilter;

    public EventLogger(EventFilter eventFilter) {
        this.eventFilter = eventFilter;
    }

    @Override
    public final void onEvent(String source, String name, Bundle params, long timestamp) {
        EventFilter filter = this.eventFilter;
        // Names that are not in the set are dropped before any bundle is built.
        if (!filter.events.contains(name)) {
            return;
        }

        Bundle bundle = new Bundle();
        EventAliasTable table = EventAliases.TABLE;
        String mapped = EventNames.mapName(name, EventNameTables.PRIMARY, EventNameTables.SECONDARY);
        // Falls back to the raw name when mapName finds no mapping and returns null.
        bundle.putString("events", mapped != null ? mapped : name);
        ((EventCallback) filter.callback).dispatch(2, bundle);
    }
}
