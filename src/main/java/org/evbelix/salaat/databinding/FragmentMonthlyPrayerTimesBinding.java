/*
 * Ties the monthly prayer times layout to typed view fields. inflate builds the tree from the
 * layout resource and passes it to bind, which looks up the seven children by ID and throws on the
 * first absent one, so a binding that exists always has them all. Fields are public and final, and
 * getRoot returns rootView itself.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the monthly prayer times table: the month titles, the column headers, the
 * rows and a progress view.
 */
public final class FragmentMonthlyPrayerTimesBinding implements ViewBinding {

    /**
     * The same object getRoot returns; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout daysLayout;

    @NonNull
    public final PelvaTixTextView mainMonth;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final PelvaTixTextView secondaryMonth;

    @NonNull
    public final PelvaTixTextView sunrise;

    @NonNull
    public final RecyclerView timesRecyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Public, so views already at hand can be wrapped without the lookups that bind performs.
     */
    public FragmentMonthlyPrayerTimesBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout daysLayout,
            @NonNull PelvaTixTextView mainMonth,
            @NonNull ProgressBar progressView,
            @NonNull PelvaTixTextView secondaryMonth,
            @NonNull PelvaTixTextView sunrise,
            @NonNull RecyclerView timesRecyclerView,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.daysLayout = daysLayout;
        this.mainMonth = mainMonth;
        this.progressView = progressView;
        this.secondaryMonth = secondaryMonth;
        this.sunrise = sunrise;
        this.timesRecyclerView = timesRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMonthlyPrayerTimesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent-derived layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonthlyPrayerTimesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so a given parent still supplies layout params; the attach is
        // done by addView instead, before bind.
        View root = inflater.inflate(R.layout.fragment_monthly_prayer_times, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentMonthlyPrayerTimesBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labelled block past the return, leaving id at the
        // absent view's ID.
        missingId: {
            // Lookups run days layout, main month, progress, secondary month, sunrise, rows,
            // toolbar; only the first absent view in this order is reported, and later ones are
            // never searched.
            id = R.id.days_layout;
            LinearLayout daysLayout = ViewBindings.findChildViewById(rootView, id);
            if (daysLayout == null) {
                break missingId;
            }

            id = R.id.main_month;
            PelvaTixTextView mainMonth = ViewBindings.findChildViewById(rootView, id);
            if (mainMonth == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.secondary_month;
            PelvaTixTextView secondaryMonth = ViewBindings.findChildViewById(rootView, id);
            if (secondaryMonth == null) {
                break missingId;
            }

            id = R.id.sunrise;
            PelvaTixTextView sunrise = ViewBindings.findChildViewById(rootView, id);
            if (sunrise == null) {
                break missingId;
            }

            id = R.id.times_recycler_view;
            RecyclerView timesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (timesRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast limits bind to a ConstraintLayout root; any other root type throws
            // ClassCastException.
            return new FragmentMonthlyPrayerTimesBinding((ConstraintLayout) rootView, daysLayout, mainMonth, progressView, secondaryMonth, sunrise, timesRecyclerView, toolbar);
        }
        // Reached only by a break; the ID is reported by its package:type/name resource name
        // inside a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
