/*
 * Immutable description of a dialog: title, message, a callback for dismissal, whether the dialog
 * can be cancelled, and up to three optional buttons. Title, message and onDismissed are required,
 * and a null button means that button is absent. The second constructor uses a bit mask to fill in
 * defaults and then delegates to the full constructor, so every instance passes the same null
 * checks.
 */
package org.evbelix.salaat.ui.navigation;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

import org.evbelix.salaat.tools.AppContext$current$2;
import org.evbelix.salaat.ui.DefaultPermissionsHandler$requestLocationPermission$retry$1$1;

public final class OverlayHandler$DialogConfig {
    public final boolean cancellable;
    public final OverlayHandler$OverlayButton negativeButton;
    public final OverlayHandler$OverlayButton neutralButton;
    public final CharSequence message;
    public final Function0 onDismissed;
    public final OverlayHandler$OverlayButton positiveButton;
    public final String title;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlayHandler$DialogConfig)) {
            return false;
        }
        OverlayHandler$DialogConfig config = (OverlayHandler$DialogConfig) obj;
        if (!ExceptionsKt.areEqual(this.title, config.title)) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.message, config.message)) {
            return false;
        }
        // onDismissed is compared through its own equals, so two configs that hold different
        // callback objects are unequal unless those objects define their own equality.
        if (!ExceptionsKt.areEqual(this.onDismissed, config.onDismissed)) {
            return false;
        }
        if (this.cancellable != config.cancellable) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.positiveButton, config.positiveButton)) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.negativeButton, config.negativeButton)) {
            return false;
        }
        if (ExceptionsKt.areEqual(this.neutralButton, config.neutralButton)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = (this.message.hashCode() + (this.title.hashCode() * 31)) * 31;
        int i = (((this.onDismissed.hashCode() + hashCode) * 31) + (this.cancellable ? 1231 : 1237)) * 31;
        OverlayHandler$OverlayButton positiveButton = this.positiveButton;
        // An absent button adds 0 instead of a hash, so null buttons cannot throw here. The fields
        // are still folded in declaration order with multiplier 31.
        int i3 = (i + (positiveButton == null ? 0 : positiveButton.hashCode())) * 31;
        OverlayHandler$OverlayButton negativeButton = this.negativeButton;
        int i4 = (i3 + (negativeButton == null ? 0 : negativeButton.hashCode())) * 31;
        OverlayHandler$OverlayButton neutralButton = this.neutralButton;
        return i4 + (neutralButton != null ? neutralButton.hashCode() : 0);
    }

    public final String toString() {
        return "DialogConfig(title=" + this.title + ", message=" + this.message + ", onDismissed=" + this.onDismissed + ", cancellable=" + this.cancellable + ", positiveButton=" + this.positiveButton + ", negativeButton=" + this.negativeButton + ", neutralButton=" + this.neutralButton + ")";
    }

    public OverlayHandler$DialogConfig(String title, CharSequence message, Function0 onDismissed, boolean cancellable, OverlayHandler$OverlayButton positiveButton, OverlayHandler$OverlayButton negativeButton, OverlayHandler$OverlayButton neutralButton) {
        ExceptionsKt.checkNotNullParameter(title, "title");
        ExceptionsKt.checkNotNullParameter(message, "message");
        ExceptionsKt.checkNotNullParameter(onDismissed, "onDismissed");
        this.title = title;
        this.message = message;
        this.onDismissed = onDismissed;
        this.cancellable = cancellable;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    // Set bits of mask select which arguments are replaced by their defaults.
    public OverlayHandler$DialogConfig(String title, CharSequence message, DefaultPermissionsHandler$requestLocationPermission$retry$1$1 onDismissed, OverlayHandler$OverlayButton positiveButton, OverlayHandler$OverlayButton negativeButton, OverlayHandler$OverlayButton neutralButton, int mask) {
        // Bits 1 and 2 are not read, so title and message are always used as given. Bit 4 swaps in
        // a shared default dismissal callback. Bits 16, 32 and 64 drop the positive, negative and
        // neutral buttons. This constructor takes no cancellable argument, so cancellable is true
        // only when bit 8 is set. For mask 12, the default dismissal callback is used, the dialog
        // is cancellable, and all three passed buttons are kept.
        this(title, message, (mask & 4) != 0 ? AppContext$current$2.INSTANCE$20 : onDismissed, (mask & 8) != 0, (mask & 16) != 0 ? null : positiveButton, (mask & 32) != 0 ? null : negativeButton, (mask & 64) != 0 ? null : neutralButton);
    }
}
