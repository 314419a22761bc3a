/*
 * Gives typed access to the two buttons of the background location step. inflate creates the
 * layout tree, and bind checks that both buttons exist before building the holder. A missing
 * button ends in a NullPointerException carrying its resource name.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the background location step of the wizard.
 */
public final class FragmentWizardLocationUpdatesBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PelvaTixButton enableButton;

    @NonNull
    public final PelvaTixButton skipButton;

    private FragmentWizardLocationUpdatesBinding(@NonNull LinearLayout rootView,
            @NonNull PelvaTixButton enableButton,
            @NonNull PelvaTixButton skipButton) {
        this.rootView = rootView;
        this.enableButton = enableButton;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWizardLocationUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWizardLocationUpdatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here; the root is returned
        // unattached unless the next step adds it.
        View root = inflater.inflate(R.layout.fragment_wizard_location_updates, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentWizardLocationUpdatesBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order enable_button then skip_button, so if both are absent the error
        // names enable_button.
        missingId: {
            id = R.id.enable_button;
            PelvaTixButton enableButton = ViewBindings.findChildViewById(rootView, id);
            if (enableButton == null) {
                break missingId;
            }

            id = R.id.skip_button;
            PelvaTixButton skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // Casting requires the layout root to be a LinearLayout.
            return new FragmentWizardLocationUpdatesBinding((LinearLayout) rootView, enableButton, skipButton);
        }
        // Reached only after a break, with id naming the first button not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
