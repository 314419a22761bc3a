/*
 * Ties the adhkar screen layout to typed view fields, including a nested binding for its included
 * app bar. inflate builds the tree and hands it to bind, which finds the app bar and the three
 * remembrance buttons by ID and throws if one is absent, so a binding that exists holds every
 * view.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the adhkar screen: the app bar and one button per remembrance type.
 */
public final class FragmentAdhkarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding, not a view; the app bar's own views are reached through it.
     */
    @NonNull
    public final ToolbarBinding appbar;

    @NonNull
    public final PelvaTixButton eveningRemembranceButton;

    @NonNull
    public final PelvaTixButton morningRemembranceButton;

    @NonNull
    public final PelvaTixButton sleepingRemembranceButton;

    public FragmentAdhkarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolbarBinding appbar,
            @NonNull PelvaTixButton eveningRemembranceButton,
            @NonNull PelvaTixButton morningRemembranceButton,
            @NonNull PelvaTixButton sleepingRemembranceButton) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.eveningRemembranceButton = eveningRemembranceButton;
        this.morningRemembranceButton = morningRemembranceButton;
        this.sleepingRemembranceButton = sleepingRemembranceButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdhkarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params come from one and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdhkarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets a given parent supply layout params; the
        // requested attach follows through addView, before bind.
        View root = inflater.inflate(R.layout.fragment_adhkar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentAdhkarBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labelled block past the return, with id left at the
        // missing view's ID.
        missingId: {
            id = R.id.appbar;
            View appbarView = ViewBindings.findChildViewById(rootView, id);
            if (appbarView == null) {
                break missingId;
            }
            // The app bar view is handed to ToolbarBinding.bind before any button is looked up, so
            // its binding is made first; the buttons then go evening, morning, sleeping.
            ToolbarBinding appbar = ToolbarBinding.bind(appbarView);

            id = R.id.evening_remembrance_button;
            PelvaTixButton eveningRemembranceButton = ViewBindings.findChildViewById(rootView, id);
            if (eveningRemembranceButton == null) {
                break missingId;
            }

            id = R.id.morning_remembrance_button;
            PelvaTixButton morningRemembranceButton = ViewBindings.findChildViewById(rootView, id);
            if (morningRemembranceButton == null) {
                break missingId;
            }

            id = R.id.sleeping_remembrance_button;
            PelvaTixButton sleepingRemembranceButton = ViewBindings.findChildViewById(rootView, id);
            if (sleepingRemembranceButton == null) {
                break missingId;
            }

            // bind expects a ConstraintLayout root; another root type throws ClassCastException
            // here.
            return new FragmentAdhkarBinding((ConstraintLayout) rootView, appbar, eveningRemembranceButton, morningRemembranceButton, sleepingRemembranceButton);
        }
        // getResourceName turns the integer ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
