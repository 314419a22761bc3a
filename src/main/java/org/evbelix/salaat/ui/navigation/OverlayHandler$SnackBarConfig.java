/*
 * Immutable description of a snackbar: its message, an optional action button, and how long it
 * stays on screen. The full constructor requires message and duration, while action may be null
 * for a snackbar with no button. The mask constructor delegates to the full one, so it goes
 * through the same checks.
 */
package org.evbelix.salaat.ui.navigation;

import androidx.compose.material.SnackbarDuration;

import kotlin.ExceptionsKt;

public final class OverlayHandler$SnackBarConfig {
    public final OverlayHandler$OverlayButton action;
    public final SnackbarDuration duration;
    public final String message;

    // Set bits of mask select which arguments are replaced by their defaults.
    public OverlayHandler$SnackBarConfig(String message, OverlayHandler$OverlayButton action, int mask) {
        // Bit 2 removes the action. This constructor takes no duration, so it is always the
        // default SnackbarDuration.Short.
        this(message, (mask & 2) != 0 ? null : action, SnackbarDuration.Short);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlayHandler$SnackBarConfig)) {
            return false;
        }
        OverlayHandler$SnackBarConfig config = (OverlayHandler$SnackBarConfig) obj;
        if (!ExceptionsKt.areEqual(this.message, config.message)) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.action, config.action)) {
            return false;
        }
        // duration is compared by reference, which is enough because SnackbarDuration is an enum.
        if (this.duration != config.duration) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.message.hashCode() * 31;
        OverlayHandler$OverlayButton action = this.action;
        // A missing action adds 0. With a message hash of 2 and no action, this gives (2*31+0)*31
        // = 1922, and the duration hash is then added.
        int i = (hashCode + (action == null ? 0 : action.hashCode())) * 31;
        return this.duration.hashCode() + i;
    }

    public final String toString() {
        return "SnackBarConfig(message=" + this.message + ", action=" + this.action + ", duration=" + this.duration + ")";
    }

    /**
     * Primary constructor. Message and duration are null-checked but action is not, because a null
     * action stands for no button.
     */
    public OverlayHandler$SnackBarConfig(String message, OverlayHandler$OverlayButton action, SnackbarDuration duration) {
        ExceptionsKt.checkNotNullParameter(message, "message");
        ExceptionsKt.checkNotNullParameter(duration, "duration");
        this.message = message;
        this.action = action;
        this.duration = duration;
    }
}
