/*
 * Ties the calendar screen layout to its root and ten typed child views. inflate builds the tree
 * from the layout resource and passes it to bind, which finds every child by ID and throws on the
 * first absent one, so a binding that exists never lacks a view. All fields are public and final,
 * and getRoot returns the same CoordinatorLayout as rootView.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the calendar screen: the toolbar, the calendar and a bottom sheet with the
 * selected day and its six times.
 */
public final class FragmentCalendarPrayerTimesBinding implements ViewBinding {

    /**
     * Also returned by getRoot; bind's cast requires the inflated root to be a CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final PelvaTixTextView asrTime;

    /**
     * The sheet container, typed only as a LinearLayout; the day label and time views are separate
     * fields, not reached through it.
     */
    @NonNull
    public final LinearLayout bottomSheet;

    @NonNull
    public final PelvaTixTextView dhuhrTime;

    @NonNull
    public final PelvaTixTextView fajrTime;

    @NonNull
    public final PelvaTixTextView ishaaTime;

    @NonNull
    public final PelvaTixTextView maghribTime;

    @NonNull
    public final PelvaTixButton monthlyViewButton;

    @NonNull
    public final PelvaTixTextView selectedDay;

    @NonNull
    public final PelvaTixTextView sunriseTime;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Public, so a binding can also be assembled from views already at hand, with no ID lookup.
     */
    public FragmentCalendarPrayerTimesBinding(@NonNull CoordinatorLayout rootView,
            @NonNull PelvaTixTextView asrTime,
            @NonNull LinearLayout bottomSheet,
            @NonNull PelvaTixTextView dhuhrTime,
            @NonNull PelvaTixTextView fajrTime,
            @NonNull PelvaTixTextView ishaaTime,
            @NonNull PelvaTixTextView maghribTime,
            @NonNull PelvaTixButton monthlyViewButton,
            @NonNull PelvaTixTextView selectedDay,
            @NonNull PelvaTixTextView sunriseTime,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.asrTime = asrTime;
        this.bottomSheet = bottomSheet;
        this.dhuhrTime = dhuhrTime;
        this.fajrTime = fajrTime;
        this.ishaaTime = ishaaTime;
        this.maghribTime = maghribTime;
        this.monthlyViewButton = monthlyViewButton;
        this.selectedDay = selectedDay;
        this.sunriseTime = sunriseTime;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarPrayerTimesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root gets no parent-derived layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarPrayerTimesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so a given parent still supplies layout params; the requested
        // attach is done by addView before bind, which therefore sees the view already in its
        // parent.
        View root = inflater.inflate(R.layout.fragment_calendar_prayer_times, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentCalendarPrayerTimesBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block past the return; id is left holding
        // the ID that was not found.
        missingId: {
            // Lookups run in the alphabetical order of the ID names, from asr_time to toolbar, so
            // when several views are absent the message names only the first in that order, and
            // the later ones are never searched.
            id = R.id.asr_time;
            PelvaTixTextView asrTime = ViewBindings.findChildViewById(rootView, id);
            if (asrTime == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.dhuhr_time;
            PelvaTixTextView dhuhrTime = ViewBindings.findChildViewById(rootView, id);
            if (dhuhrTime == null) {
                break missingId;
            }

            id = R.id.fajr_time;
            PelvaTixTextView fajrTime = ViewBindings.findChildViewById(rootView, id);
            if (fajrTime == null) {
                break missingId;
            }

            id = R.id.ishaa_time;
            PelvaTixTextView ishaaTime = ViewBindings.findChildViewById(rootView, id);
            if (ishaaTime == null) {
                break missingId;
            }

            id = R.id.maghrib_time;
            PelvaTixTextView maghribTime = ViewBindings.findChildViewById(rootView, id);
            if (maghribTime == null) {
                break missingId;
            }

            id = R.id.monthly_view_button;
            PelvaTixButton monthlyViewButton = ViewBindings.findChildViewById(rootView, id);
            if (monthlyViewButton == null) {
                break missingId;
            }

            id = R.id.selected_day;
            PelvaTixTextView selectedDay = ViewBindings.findChildViewById(rootView, id);
            if (selectedDay == null) {
                break missingId;
            }

            id = R.id.sunrise_time;
            PelvaTixTextView sunriseTime = ViewBindings.findChildViewById(rootView, id);
            if (sunriseTime == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast is where bind demands a CoordinatorLayout root; any other root type throws
            // ClassCastException.
            return new FragmentCalendarPrayerTimesBinding((CoordinatorLayout) rootView, asrTime, bottomSheet, dhuhrTime, fajrTime, ishaaTime, maghribTime, monthlyViewButton, selectedDay, sunriseTime, toolbar);
        }
        // Reached only by a break; getResourceName gives the ID as a package:type/name string, and
        // a NullPointerException carries it to the caller.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
