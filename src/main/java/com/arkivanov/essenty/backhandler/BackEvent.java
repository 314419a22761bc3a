/*
 * Immutable record of one back gesture: its progress, swipe edge and touch position. The
 * constructor rejects progress outside 0 to 1, and equality, hashing and toString all use all four
 * fields.
 */
package com.arkivanov.essenty.backhandler;

import androidx.compose.animation.core.Animation;

public final class BackEvent {
    public final float progress;
    public final BackEvent$SwipeEdge swipeEdge;
    public final float touchX;
    public final float touchY;

    public BackEvent(float progress, BackEvent$SwipeEdge swipeEdge, float touchX, float touchY) {
        this.progress = progress;
        this.swipeEdge = swipeEdge;
        this.touchX = touchX;
        this.touchY = touchY;
        // The fields are assigned before this check, but a failing check throws, so no invalid
        // instance escapes. NaN also fails because every comparison with it is false. For example,
        // 1.0 passes, while 1.01 or -0.1 throws.
        if (!(0.0f <= progress && progress <= 1.0f)) {
            throw new IllegalArgumentException("The 'progress' argument must be between 0 and 1 (both inclusive)".toString());
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackEvent)) {
            return false;
        }
        BackEvent backEvent = (BackEvent) other;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches the bit-based values that hashCode uses.
        if (Float.compare(this.progress, backEvent.progress) != 0 || this.swipeEdge != backEvent.swipeEdge || Float.compare(this.touchX, backEvent.touchX) != 0 || Float.compare(this.touchY, backEvent.touchY) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplies the progress bits by 31, adds the swipe edge's hash and multiplies by 31
        // again. It then passes that result with touchX and 31 to Animation.m, and adds the bits
        // of touchY last.
        return Float.floatToIntBits(this.touchY) + Animation.m(this.touchX, (this.swipeEdge.hashCode() + (Float.floatToIntBits(this.progress) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEvent(progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        sb.append(this.swipeEdge);
        sb.append(", touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        return Animation.m(sb, this.touchY, ')');
    }
}
