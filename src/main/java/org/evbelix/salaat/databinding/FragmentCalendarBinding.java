/*
 * Binds fragment_calendar: a RecyclerView and two PelvaTix image buttons under a ConstraintLayout
 * root. Its next_button and previous_button IDs match ActivityWizardBinding's, but each bind
 * searches only its own tree, so the two screens do not mix. bind resolves the three views in
 * order and throws naming the first missing ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the calendar: the months list and the buttons for the previous and next month.
 */
public final class FragmentCalendarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The list is only found here; an adapter and a layout manager must come from callers.
     */
    @NonNull
    public final RecyclerView monthsSelector;

    @NonNull
    public final PelvaTixImageButton nextButton;

    @NonNull
    public final PelvaTixImageButton previousButton;

    public FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView monthsSelector,
            @NonNull PelvaTixImageButton nextButton,
            @NonNull PelvaTixImageButton previousButton) {
        this.rootView = rootView;
        this.monthsSelector = monthsSelector;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is detached and has no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent shapes only the LayoutParams. Attaching with addView needs it to be non-null.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block leads straight to the throw, with id naming the failed
        // lookup.
        missingId: {
            id = R.id.months_selector;
            RecyclerView monthsSelector = ViewBindings.findChildViewById(rootView, id);
            if (monthsSelector == null) {
                break missingId;
            }

            id = R.id.next_button;
            PelvaTixImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // Example: if months_selector and next_button resolve but previous_button does not,
            // the message names previous_button.
            id = R.id.previous_button;
            PelvaTixImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new FragmentCalendarBinding((ConstraintLayout) rootView, monthsSelector, nextButton, previousButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
