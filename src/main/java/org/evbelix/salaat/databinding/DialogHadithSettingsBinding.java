/*
 * Binds dialog_hadith_settings, a LinearLayout holding two SwitchCompat views and two PelvaTix
 * image buttons. It repeats DialogAdhkarSettingsBinding's three IDs and adds untranslated_switch.
 * Each class searches only the tree it is given, so the shared IDs do not interfere. bind resolves
 * the four views in order and throws on the first missing ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the hadith settings dialog: the two font-size buttons, the vowel marks switch
 * and the untranslated hadiths switch.
 */
public final class DialogHadithSettingsBinding implements ViewBinding {

    /**
     * Root typed as LinearLayout, matching the cast in bind and the return type of getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SwitchCompat arabicVowelMarks;

    @NonNull
    public final PelvaTixImageButton decreaseFont;

    @NonNull
    public final PelvaTixImageButton increaseFont;

    /**
     * Looked up last, so a layout missing only this view still fails, but only after the other
     * three have been found.
     */
    @NonNull
    public final SwitchCompat untranslatedSwitch;

    /**
     * Stores references as given; no lookup or null check happens here.
     */
    public DialogHadithSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchCompat arabicVowelMarks,
            @NonNull PelvaTixImageButton decreaseFont,
            @NonNull PelvaTixImageButton increaseFont,
            @NonNull SwitchCompat untranslatedSwitch) {
        this.rootView = rootView;
        this.arabicVowelMarks = arabicVowelMarks;
        this.decreaseFont = decreaseFont;
        this.increaseFont = increaseFont;
        this.untranslatedSwitch = untranslatedSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHadithSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent and no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHadithSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the LayoutParams. Attaching through addView needs it to be non-null.
        View root = inflater.inflate(R.layout.dialog_hadith_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static DialogHadithSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the throw below.
        missingId: {
            id = R.id.arabic_vowel_marks;
            SwitchCompat arabicVowelMarks = ViewBindings.findChildViewById(rootView, id);
            if (arabicVowelMarks == null) {
                break missingId;
            }

            id = R.id.decrease_font;
            PelvaTixImageButton decreaseFont = ViewBindings.findChildViewById(rootView, id);
            if (decreaseFont == null) {
                break missingId;
            }

            // Example: if arabic_vowel_marks and decrease_font resolve but increase_font does not,
            // id stays R.id.increase_font and untranslated_switch is never searched.
            id = R.id.increase_font;
            PelvaTixImageButton increaseFont = ViewBindings.findChildViewById(rootView, id);
            if (increaseFont == null) {
                break missingId;
            }

            id = R.id.untranslated_switch;
            SwitchCompat untranslatedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (untranslatedSwitch == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new DialogHadithSettingsBinding((LinearLayout) rootView, arabicVowelMarks, decreaseFont, increaseFont, untranslatedSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message gives the resource name of the first ID not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
