/*
 * Immutable snapshot of one text-size control in the dhikr reader settings. It records whether the
 * control is for Arabic text, whether the increase and decrease buttons are enabled, and the
 * current scale. Equality and hashing cover all four fields.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader;

public final class DhikrReaderSettingsComponent$TextScaleState {
    public final boolean isArabic;
    public final boolean isDecreaseButtonEnabled;
    public final boolean isIncreaseButtonEnabled;
    public final float value;

    public DhikrReaderSettingsComponent$TextScaleState(boolean isArabic, boolean isIncreaseButtonEnabled, boolean isDecreaseButtonEnabled, float value) {
        this.isArabic = isArabic;
        this.isIncreaseButtonEnabled = isIncreaseButtonEnabled;
        this.isDecreaseButtonEnabled = isDecreaseButtonEnabled;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DhikrReaderSettingsComponent$TextScaleState)) {
            return false;
        }
        DhikrReaderSettingsComponent$TextScaleState state = (DhikrReaderSettingsComponent$TextScaleState) obj;
        if (this.isArabic != state.isArabic) {
            return false;
        }
        if (this.isIncreaseButtonEnabled != state.isIncreaseButtonEnabled) {
            return false;
        }
        if (this.isDecreaseButtonEnabled != state.isDecreaseButtonEnabled) {
            return false;
        }
        // The scale is matched with Float.compare rather than ==, so NaN equals NaN while 0.0f and
        // -0.0f differ. This agrees with the floatToIntBits term in hashCode.
        if (Float.compare(this.value, state.value) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The three flags are folded left to right with multiplier 31, and then the bits of the
        // scale are added. For example, isArabic true with both buttons false gives
        // ((1231*31+1237)*31+1237)*31 plus the bits of value.
        return Float.floatToIntBits(this.value) + ((((((this.isArabic ? 1231 : 1237) * 31) + (this.isIncreaseButtonEnabled ? 1231 : 1237)) * 31) + (this.isDecreaseButtonEnabled ? 1231 : 1237)) * 31);
    }

    public final String toString() {
        return "TextScaleState(isArabic=" + this.isArabic + ", isIncreaseButtonEnabled=" + this.isIncreaseButtonEnabled + ", isDecreaseButtonEnabled=" + this.isDecreaseButtonEnabled + ", value=" + this.value + ")";
    }
}
