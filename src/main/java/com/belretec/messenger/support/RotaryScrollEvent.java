/*
 * Immutable value holding one rotary scroll's vertical and horizontal pixel deltas, its uptime
 * timestamp and its source device id. equals, hashCode and toString all cover all four fields.
 */
package com.belretec.messenger.support;

public final class RotaryScrollEvent {
    public final int deviceId;
    public final float horizontalScrollPixels;
    public final long uptimeMillis;
    public final float verticalScrollPixels;

    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis, int deviceId) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
        this.deviceId = deviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        // Any object that is not a RotaryScrollEvent, null included, is unequal. Otherwise all
        // four fields must match, with floats compared using ==.
        if (!(obj instanceof RotaryScrollEvent)) {
            return false;
        }
        RotaryScrollEvent rotaryScrollEvent = (RotaryScrollEvent) obj;
        float otherVertical = rotaryScrollEvent.verticalScrollPixels;
        float vertical = this.verticalScrollPixels;
        if (otherVertical == vertical && rotaryScrollEvent.horizontalScrollPixels == this.horizontalScrollPixels && rotaryScrollEvent.uptimeMillis == this.uptimeMillis && rotaryScrollEvent.deviceId == this.deviceId) {
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold in which the long is reduced by XOR of its high and low words. For
        // example, 0f, 0f, uptime 1 and device 2 give (0*31 + 1)*31 + 2 = 33.
        int hash = Float.floatToIntBits(this.verticalScrollPixels) * 31;
        int combined = (hash + Float.hashCode(this.horizontalScrollPixels)) * 31;
        long uptime = this.uptimeMillis;
        return (combined + ((int) (uptime ^ (uptime >>> 32)))) * 31 + this.deviceId;
    }

    @Override
    public final String toString() {
        // Produces e.g.
        // RotaryScrollEvent(verticalScrollPixels=1.0,horizontalScrollPixels=0.0,uptimeMillis=5,deviceId=2).
        StringBuilder builder = new StringBuilder("RotaryScrollEvent(verticalScrollPixels=");
        builder.append(this.verticalScrollPixels);
        builder.append(",horizontalScrollPixels=");
        builder.append(this.horizontalScrollPixels);
        builder.append(",uptimeMillis=");
        builder.append(this.uptimeMillis);
        builder.append(",deviceId=");
        return builder.append(this.deviceId).append(')').toString();
    }
}
