/*
 * Immutable state for the non-translated hadiths option in the hadith settings. It holds whether
 * the option is shown and its current on/off value, and equality and hashing cover both flags.
 */
package org.evbelix.salaat.ui.main.text.hadith;

public final class HadithSettingsComponent$NonTranslatedHadithsState {
    public final boolean isVisible;
    public final boolean value;

    public HadithSettingsComponent$NonTranslatedHadithsState(boolean isVisible, boolean value) {
        this.isVisible = isVisible;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HadithSettingsComponent$NonTranslatedHadithsState)) {
            return false;
        }
        HadithSettingsComponent$NonTranslatedHadithsState state = (HadithSettingsComponent$NonTranslatedHadithsState) obj;
        if (this.isVisible != state.isVisible) {
            return false;
        }
        if (this.value == state.value) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Uses the Boolean.hashCode values 1231 and 1237; with both flags true the result is
        // 1231*31+1231 = 39392.
        return ((this.isVisible ? 1231 : 1237) * 31) + (this.value ? 1231 : 1237);
    }

    public final String toString() {
        return "NonTranslatedHadithsState(isVisible=" + this.isVisible + ", value=" + this.value + ")";
    }
}
