/*
 * Immutable bundle handed to the adhan selection screen: the hosting component context, the prayer
 * being configured, and a callback that closes the screen. Equality, hashing and the text form all
 * cover these three fields, so two bundles match only when context, prayer and callback all match.
 */
package org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection;

import com.arkivanov.decompose.ComponentContext;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

import org.evbelix.salaat.models.prayertimes.PrayerId;
import org.evbelix.salaat.ui.main.settings.DefaultSettingsStackComponent$debugComponent$1$1;

public final class AdhanSelectionComponentArgs {
    public final ComponentContext componentContext;
    public final PrayerId prayerId;
    public final Function0 close;

    /**
     * Only componentContext and prayerId are null-checked; the close parameter is declared as one
     * specific callback class, but the field keeps the general Function0 type.
     */
    public AdhanSelectionComponentArgs(ComponentContext componentContext, PrayerId prayerId,
            DefaultSettingsStackComponent$debugComponent$1$1 close) {
        ExceptionsKt.checkNotNullParameter(componentContext, "componentContext");
        ExceptionsKt.checkNotNullParameter(prayerId, "prayerId");
        this.componentContext = componentContext;
        this.prayerId = prayerId;
        this.close = close;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdhanSelectionComponentArgs)) {
            return false;
        }
        AdhanSelectionComponentArgs adhanSelectionComponentArgs = (AdhanSelectionComponentArgs) o;
        if (!this.componentContext.equals(adhanSelectionComponentArgs.componentContext)) {
            return false;
        }
        // prayerId is compared by reference, so the two bundles must hold the same PrayerId
        // instance.
        if (this.prayerId != adhanSelectionComponentArgs.prayerId) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.close, adhanSelectionComponentArgs.close)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The fields are combined in declaration order with multiplier 31. With a context hash of
        // 1, a prayer hash of 2 and a close hash of 3, the result is (1*31+2)*31+3 = 1026.
        return this.close.hashCode() + ((this.prayerId.hashCode() + (this.componentContext.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "AdhanSelectionComponentArgs(componentContext=" + this.componentContext + ", prayerId=" + this.prayerId + ", close=" + this.close + ")";
    }
}
