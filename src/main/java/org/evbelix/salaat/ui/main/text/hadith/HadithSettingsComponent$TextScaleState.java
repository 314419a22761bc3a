/*
 * Immutable snapshot of one text-size control in the hadith settings. It holds the Arabic flag,
 * the enabled state of the increase and decrease buttons, and the scale value, and equality and
 * hashing cover all four fields.
 */
package org.evbelix.salaat.ui.main.text.hadith;

public final class HadithSettingsComponent$TextScaleState {
    public final boolean isArabic;
    public final boolean isDecreaseButtonEnabled;
    public final boolean isIncreaseButtonEnabled;
    public final float value;

    public HadithSettingsComponent$TextScaleState(boolean isArabic, boolean isIncreaseButtonEnabled, boolean isDecreaseButtonEnabled, float value) {
        this.isArabic = isArabic;
        this.isIncreaseButtonEnabled = isIncreaseButtonEnabled;
        this.isDecreaseButtonEnabled = isDecreaseButtonEnabled;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HadithSettingsComponent$TextScaleState)) {
            return false;
        }
        HadithSettingsComponent$TextScaleState state = (HadithSettingsComponent$TextScaleState) obj;
        if (this.isArabic != state.isArabic) {
            return false;
        }
        if (this.isIncreaseButtonEnabled != state.isIncreaseButtonEnabled) {
            return false;
        }
        if (this.isDecreaseButtonEnabled != state.isDecreaseButtonEnabled) {
            return false;
        }
        // The scale is matched with Float.compare, so NaN equals itself and 0.0f and -0.0f are
        // told apart, consistent with the floatToIntBits term in hashCode.
        if (Float.compare(this.value, state.value) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The flags are folded in the order isArabic, increase, decrease with multiplier 31, and
        // then the raw float bits are added. With all flags false this gives
        // ((1237*31+1237)*31+1237)*31 before the value bits.
        return Float.floatToIntBits(this.value) + ((((((this.isArabic ? 1231 : 1237) * 31) + (this.isIncreaseButtonEnabled ? 1231 : 1237)) * 31) + (this.isDecreaseButtonEnabled ? 1231 : 1237)) * 31);
    }

    public final String toString() {
        return "TextScaleState(isArabic=" + this.isArabic + ", isIncreaseButtonEnabled=" + this.isIncreaseButtonEnabled + ", isDecreaseButtonEnabled=" + this.isDecreaseButtonEnabled + ", value=" + this.value + ")";
    }
}
