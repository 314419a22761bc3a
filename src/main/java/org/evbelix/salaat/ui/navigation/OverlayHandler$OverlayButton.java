/*
 * Immutable label-and-action pair used as a button by the dialog and snackbar configs. The text
 * must be non-null, and two buttons are equal only when both the text and the onClick object are
 * equal.
 */
package org.evbelix.salaat.ui.navigation;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

public final class OverlayHandler$OverlayButton {
    public final Function0 onClick;
    public final String text;

    public OverlayHandler$OverlayButton(String text, Function0 onClick) {
        ExceptionsKt.checkNotNullParameter(text, "text");
        this.text = text;
        this.onClick = onClick;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlayHandler$OverlayButton)) {
            return false;
        }
        OverlayHandler$OverlayButton button = (OverlayHandler$OverlayButton) obj;
        if (!ExceptionsKt.areEqual(this.text, button.text)) {
            return false;
        }
        if (ExceptionsKt.areEqual(this.onClick, button.onClick)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // With a text hash of 2 and an onClick hash of 5, the result is 2*31+5 = 67.
        return this.onClick.hashCode() + (this.text.hashCode() * 31);
    }

    public final String toString() {
        return "OverlayButton(text=" + this.text + ", onClick=" + this.onClick + ")";
    }
}
