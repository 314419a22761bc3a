/*
 * Immutable pitch and speed pair with value equality and a readable toString.
 */
package com.raltatia;

public final class VideoPlaybackParameters {
    public final float pitch;
    public final float speed;

    public VideoPlaybackParameters(float pitch, float speed) {
        this.pitch = pitch;
        this.speed = speed;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoPlaybackParameters)) return false;
        VideoPlaybackParameters playbackParameters = (VideoPlaybackParameters) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // hashCode uses floatToIntBits, which draws the same lines, so equals and hashCode agree.
        return Float.compare(pitch, playbackParameters.pitch) == 0 && Float.compare(speed, playbackParameters.speed) == 0;
    }

    @Override
    public final int hashCode() {
        // Pitch bits are multiplied by 31 and speed bits added; any overflow wraps.
        return Float.floatToIntBits(speed) + (Float.floatToIntBits(pitch) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VideoPlaybackParameters(pitch=");
        sb.append(pitch);
        sb.append(", speed=");
        return sb.append(speed).append(')').toString();
    }
}
