/*
 * Immutable state for a switch preference whose summary is styled text. It holds a plain title, an
 * AnnotatedString summary and the on/off flag. It implements PreferenceState, and equals, hashCode
 * and toString treat these three fields as its whole value.
 */
package org.evbelix.salaat.ui.main.settings.privacy;

import _COROUTINE._BOUNDARY$$ExternalSyntheticOutline0;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.ExceptionsKt;

import org.evbelix.salaat.ui.main.settings.components.PreferenceState;

public final class SummaryClickableSwitchPreference$SummaryClickableSwitchPreferenceState implements PreferenceState {
    public final boolean checked;
    public final AnnotatedString summary;
    public final String title;

    /**
     * Title and summary must be non-null; the flag is a primitive, so it needs no check.
     */
    public SummaryClickableSwitchPreference$SummaryClickableSwitchPreferenceState(String title, AnnotatedString summary, boolean checked) {
        ExceptionsKt.checkNotNullParameter(title, "title");
        ExceptionsKt.checkNotNullParameter(summary, "summary");
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SummaryClickableSwitchPreference$SummaryClickableSwitchPreferenceState)) {
            return false;
        }
        SummaryClickableSwitchPreference$SummaryClickableSwitchPreferenceState state = (SummaryClickableSwitchPreference$SummaryClickableSwitchPreferenceState) obj;
        if (!ExceptionsKt.areEqual(this.title, state.title)) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.summary, state.summary)) {
            return false;
        }
        if (this.checked != state.checked) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. With a title
        // hash of 1, a summary hash of 2 and checked set to true, the result is (1*31+2)*31+1231 =
        // 2254.
        return (this.checked ? 1231 : 1237) + ((this.summary.hashCode() + (this.title.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SummaryClickableSwitchPreferenceState(title=");
        sb.append(this.title);
        sb.append(", summary=");
        sb.append((Object) this.summary);
        sb.append(", checked=");
        // The last step passes the builder, the flag and the closing parenthesis to a shared
        // helper, which returns the finished string.
        return _BOUNDARY$$ExternalSyntheticOutline0.m(sb, this.checked, ")");
    }
}
