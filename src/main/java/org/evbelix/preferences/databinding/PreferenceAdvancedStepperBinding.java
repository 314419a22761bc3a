/*
 * Holds the two buttons and the value text of a stepper preference layout as fields, so callers
 * look each view up only once. The static bind method searches under a root view for each id in
 * turn and builds the holder only when all three views are found. The public constructor just
 * stores whatever views it is given, without checking them.
 */
package org.evbelix.preferences.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.R;

public final class PreferenceAdvancedStepperBinding {

    public final MaterialButton minButton;

    public final MaterialButton plusButton;

    public final AppCompatTextView valueText;

    public PreferenceAdvancedStepperBinding(MaterialButton minButton, MaterialButton plusButton, AppCompatTextView valueText) {
        this.minButton = minButton;
        this.plusButton = plusButton;
        this.valueText = valueText;
    }

    /**
     * Finds the three views of preference_advanced_stepper under rootView; a missing one throws, naming its id.
     */
    @NonNull
    public static PreferenceAdvancedStepperBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labelled block to one shared error path; id is
        // reassigned before each search, so it still holds the id of the first missing view, in
        // the order min, plus, value.
        missingId: {
            id = R.id.min_button;
            MaterialButton minButton = ViewBindings.findChildViewById(rootView, id);
            if (minButton == null) {
                break missingId;
            }
            id = R.id.plus_button;
            MaterialButton plusButton = ViewBindings.findChildViewById(rootView, id);
            if (plusButton == null) {
                break missingId;
            }
            id = R.id.value_text;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            return new PreferenceAdvancedStepperBinding(minButton, plusButton, valueText);
        }
        // getResourceName turns the numeric id into its resource name, which makes the exception
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
