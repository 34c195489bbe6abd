/*
 * Answers two HardwareBitmapPolicy checks: whether a requested size is large enough, and whether
 * there is room, based on a periodically refreshed entry count of DescriptorCounter.directory
 * shared by all instances under DescriptorCounter.lock.
 */
package com.belretec.messenger.support;

import android.os.SystemClock;

public final class ResourceGate implements HardwareBitmapPolicy {
    static {
        new ResourceGateCompanion(null);
    }

    public ResourceGate(GateConfig config) {
    }

    @Override
    public final boolean isEligibleNode(BitmapSize size) {
        SizeDimension res1 = size.width;
        boolean isPixels = res1 instanceof PixelDimension;
        int fallback = Integer.MAX_VALUE;
        // A dimension not in pixels counts as Integer.MAX_VALUE and passes; each pixel side must
        // exceed 100, so 150 by 100 returns false.
        if ((isPixels ? ((PixelDimension) res1).px : Integer.MAX_VALUE) > 100) {
            SizeDimension res2 = size.height;
            if ((res2 instanceof PixelDimension ? ((PixelDimension) res2).px : fallback) > 100) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasCacheRoom() {
        boolean hasRoom;
        synchronized (DescriptorCounter.lock) {
            // Re-count open descriptors at most every 30 calls or every 30 seconds.
            if (DescriptorCounter.checkCount++ >= 30 || SystemClock.uptimeMillis() > DescriptorCounter.lastCheckMillis + 30000) {
                DescriptorCounter.checkCount = 0;
                DescriptorCounter.lastCheckMillis = SystemClock.uptimeMillis();
                String[] list = DescriptorCounter.directory.list();
                // A null listing counts as zero entries, which reports room.
                if (list == null) {
                    list = new String[0];
                }
                DescriptorCounter.hasRoom = list.length < 800;
            }
            hasRoom = DescriptorCounter.hasRoom;
        }
        return hasRoom;
    }
}
