/*
 * Binds dialog_adhkar_settings, whose root is a LinearLayout holding a SwitchCompat and two
 * PelvaTix image buttons. inflate passes the tree to bind, which resolves the three views in order
 * and throws naming the first missing one. DialogHadithSettingsBinding has the same three IDs plus
 * a fourth switch.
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
 * View holder for the adhkar settings dialog: the two font-size buttons and the vowel marks switch.
 */
public final class DialogAdhkarSettingsBinding implements ViewBinding {

    /**
     * Root typed as LinearLayout: bind casts to it and getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Only the reference is kept; no listener or checked state is set by this class.
     */
    @NonNull
    public final SwitchCompat arabicVowelMarks;

    @NonNull
    public final PelvaTixImageButton decreaseFont;

    @NonNull
    public final PelvaTixImageButton increaseFont;

    /**
     * Assigns the references without checks; only bind verifies that the views exist.
     */
    public DialogAdhkarSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchCompat arabicVowelMarks,
            @NonNull PelvaTixImageButton decreaseFont,
            @NonNull PelvaTixImageButton increaseFont) {
        this.rootView = rootView;
        this.arabicVowelMarks = arabicVowelMarks;
        this.decreaseFont = decreaseFont;
        this.increaseFont = increaseFont;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdhkarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and gets no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdhkarSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for LayoutParams. attachToParent true requires a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.dialog_adhkar_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static DialogAdhkarSettingsBinding bind(@NonNull View rootView) {
        int id;
        // A break from any lookup jumps to the throw, with id set to that lookup's ID.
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
            // id is R.id.increase_font and the message names it.
            id = R.id.increase_font;
            PelvaTixImageButton increaseFont = ViewBindings.findChildViewById(rootView, id);
            if (increaseFont == null) {
                break missingId;
            }

            // The cast is to LinearLayout; a layout whose root has another type fails here.
            return new DialogAdhkarSettingsBinding((LinearLayout) rootView, arabicVowelMarks, decreaseFont, increaseFont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Either every view is present and bound, or this exception is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
