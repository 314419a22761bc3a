package org.evbelix.preferences.databinding;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the stepper row. All three are fixed once the binding is built.
 */
public final class PreferenceAdvancedStepperBinding {

    public final MaterialButton minButton;

    public final MaterialButton plusButton;

    public final AppCompatTextView valueText;

    public PreferenceAdvancedStepperBinding(MaterialButton minButton, MaterialButton plusButton, AppCompatTextView valueText) {
        this.minButton = minButton;
        this.plusButton = plusButton;
        this.valueText = valueText;
    }

}
