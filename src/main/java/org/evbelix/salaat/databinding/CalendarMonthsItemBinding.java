/*
 * Binds calendar_months_item under a ConstraintLayout root: a LinearLayout, a RecyclerView, two
 * PelvaTix text views and a PelvaTix image button. The RecyclerView is only found here; this class
 * sets no adapter or layout manager on it. inflate passes the tree to bind, which runs five
 * lookups in order and throws at the first one that fails.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one calendar month page, with its two month labels, the week day names, the
 * days list and the mode switch button.
 */
public final class CalendarMonthsItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound only as a container. Any children it has are not looked up or typed by this class.
     */
    @NonNull
    public final LinearLayout daysOfWeek;

    /**
     * Held as a RecyclerView. It shows nothing until a caller sets an adapter and a layout manager
     * on it.
     */
    @NonNull
    public final RecyclerView daysSelector;

    @NonNull
    public final PelvaTixTextView mainMonth;

    @NonNull
    public final PelvaTixTextView secondaryMonth;

    @NonNull
    public final PelvaTixImageButton switchModeButton;

    /**
     * Assigns the references without checks; only bind verifies that the views exist.
     */
    public CalendarMonthsItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout daysOfWeek,
            @NonNull RecyclerView daysSelector,
            @NonNull PelvaTixTextView mainMonth,
            @NonNull PelvaTixTextView secondaryMonth,
            @NonNull PelvaTixImageButton switchModeButton) {
        this.rootView = rootView;
        this.daysOfWeek = daysOfWeek;
        this.daysSelector = daysSelector;
        this.mainMonth = mainMonth;
        this.secondaryMonth = secondaryMonth;
        this.switchModeButton = switchModeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarMonthsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent and no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarMonthsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies only the LayoutParams. attachToParent true requires parent to be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.calendar_months_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static CalendarMonthsItemBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below goes straight to the throw after this block.
        missingId: {
            id = R.id.days_of_week;
            LinearLayout daysOfWeek = ViewBindings.findChildViewById(rootView, id);
            if (daysOfWeek == null) {
                break missingId;
            }

            id = R.id.days_selector;
            RecyclerView daysSelector = ViewBindings.findChildViewById(rootView, id);
            if (daysSelector == null) {
                break missingId;
            }

            // Example: if days_of_week and days_selector resolve but main_month does not, id is
            // R.id.main_month at the break and the two later IDs are never searched.
            id = R.id.main_month;
            PelvaTixTextView mainMonth = ViewBindings.findChildViewById(rootView, id);
            if (mainMonth == null) {
                break missingId;
            }

            id = R.id.secondary_month;
            PelvaTixTextView secondaryMonth = ViewBindings.findChildViewById(rootView, id);
            if (secondaryMonth == null) {
                break missingId;
            }

            id = R.id.switch_mode_button;
            PelvaTixImageButton switchModeButton = ViewBindings.findChildViewById(rootView, id);
            if (switchModeButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws after all five children
            // were found.
            return new CalendarMonthsItemBinding((ConstraintLayout) rootView, daysOfWeek, daysSelector, mainMonth, secondaryMonth, switchModeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception replaces any partial result, so no field of a returned binding is ever
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
