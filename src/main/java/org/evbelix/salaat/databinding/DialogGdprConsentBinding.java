/*
 * Ties the GDPR consent dialog layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes it to bind, which looks up every required child by ID and throws if
 * one is absent, so a binding that exists always holds all three views. The fields are final and
 * set once in the private constructor, which only bind calls.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;

/**
 * View holder for the GDPR consent dialog: the privacy-policy paragraph and the two buttons.
 */
public final class DialogGdprConsentBinding implements ViewBinding {

    /**
     * Kept private; callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final TextView part4Text;

    @NonNull
    public final Button positiveButton;

    private DialogGdprConsentBinding(@NonNull LinearLayout rootView,
            @NonNull Button negativeButton,
            @NonNull TextView part4Text,
            @NonNull Button positiveButton) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.part4Text = part4Text;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGdprConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGdprConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so that a given parent still supplies the
        // root's layout params; the attach the caller asked for is done here with addView, before
        // binding.
        View root = inflater.inflate(R.layout.dialog_gdpr_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static DialogGdprConsentBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labelled block past the return, leaving id at the ID
        // that failed; lookups run negative button, text, positive button, so only the first
        // absent view in that order is reported.
        missingId: {
            id = R.id.negative_button;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.part4_text;
            TextView part4Text = ViewBindings.findChildViewById(rootView, id);
            if (part4Text == null) {
                break missingId;
            }

            id = R.id.positive_button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            // bind expects the root to be a LinearLayout; any other root type makes this cast
            // throw ClassCastException.
            return new DialogGdprConsentBinding((LinearLayout) rootView, negativeButton, part4Text, positiveButton);
        }
        // Reached only by a break; getResourceName turns the integer ID into its package:type/name
        // string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
