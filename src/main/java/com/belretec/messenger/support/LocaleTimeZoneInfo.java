/*
 * Captures the device's current UTC offset in minutes and a lowercase language-country tag when
 * refreshTimeZoneAndLocale runs; until then the fields hold 0 and null, and the getters call
 * checkInitialized before returning them.
 */
package com.belretec.messenger.support;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleTimeZoneInfo extends HostedComponent {
    public long utcOffsetMinutes;
    public String localeTag;

    @Override
    public final boolean refreshTimeZoneAndLocale() {
        Calendar calendar = Calendar.getInstance();
        // Raw zone offset plus daylight offset, converted from milliseconds to minutes: 3600000 +
        // 3600000 ms becomes 120.
        long offset = TimeUnit.MINUTES.convert(
                calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET), TimeUnit.MILLISECONDS);
        this.utcOffsetMinutes = offset;
        Locale localeItem = Locale.getDefault();
        String language = localeItem.getLanguage();
        Locale ENGLISH = Locale.ENGLISH;
        // Lowercased with Locale.ENGLISH so the default locale's case rules do not change the
        // result; an empty country yields a tag ending in "-".
        String localeTag = language.toLowerCase(ENGLISH) + "-" + localeItem.getCountry().toLowerCase(ENGLISH);
        this.localeTag = localeTag;
        return false;
    }

    public final long getUtcOffsetMinutes() {
        checkInitialized();
        return this.utcOffsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }

    public LocaleTimeZoneInfo(ComponentHost analytics) {
        super(analytics);
    }
}
