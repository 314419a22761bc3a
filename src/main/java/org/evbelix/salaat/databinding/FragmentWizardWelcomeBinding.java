/*
 * Wraps the welcome step's views, a spinner and a text view, in a typed holder. inflate turns the
 * layout resource into a view tree, and bind finds both views under the root. It fails with a
 * NullPointerException naming the first one that is absent.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the welcome step of the wizard: the language choice and the privacy consent text.
 */
public final class FragmentWizardWelcomeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatSpinner languageSpinner;

    @NonNull
    public final PelvaTixTextView privacyTextConsent;

    private FragmentWizardWelcomeBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatSpinner languageSpinner,
            @NonNull PelvaTixTextView privacyTextConsent) {
        this.rootView = rootView;
        this.languageSpinner = languageSpinner;
        this.privacyTextConsent = privacyTextConsent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWizardWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and no container layout parameters apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWizardWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is consulted only for layout parameters; the method returns the inflated root
        // and attaches it afterwards if asked.
        View root = inflater.inflate(R.layout.fragment_wizard_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentWizardWelcomeBinding bind(@NonNull View rootView) {
        int id;
        // If language_spinner is missing, the check for privacy_text_consent never runs, so each
        // failure reports only one missing view.
        missingId: {
            id = R.id.language_spinner;
            AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (languageSpinner == null) {
                break missingId;
            }

            id = R.id.privacy_text_consent;
            PelvaTixTextView privacyTextConsent = ViewBindings.findChildViewById(rootView, id);
            if (privacyTextConsent == null) {
                break missingId;
            }

            // Both lookups succeeded; the root must be a LinearLayout for this cast to work.
            return new FragmentWizardWelcomeBinding((LinearLayout) rootView, languageSpinner, privacyTextConsent);
        }
        // getResourceName throws its own exception if the resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
