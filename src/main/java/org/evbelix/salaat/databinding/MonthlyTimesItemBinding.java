/*
 * Holds the eight text views of one day row in the monthly table: two day labels and six times.
 * bind looks up each one under the row root in a fixed alphabetical order and builds the holder
 * only when all eight are there. Otherwise it throws a NullPointerException naming the first
 * absent ID. inflate is a shortcut that first creates the row from its layout, and the public
 * constructor lets callers skip the lookup entirely.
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
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one day row of the monthly prayer times table.
 */
public final class MonthlyTimesItemBinding implements ViewBinding {

    /**
     * Public, like the other fields, so the row root can be read directly.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PelvaTixTextView asr;

    @NonNull
    public final PelvaTixTextView dhuhr;

    @NonNull
    public final PelvaTixTextView fajr;

    @NonNull
    public final PelvaTixTextView ishaa;

    @NonNull
    public final PelvaTixTextView maghrib;

    @NonNull
    public final PelvaTixTextView mainDay;

    @NonNull
    public final PelvaTixTextView secondaryDay;

    @NonNull
    public final PelvaTixTextView sunrise;

    /**
     * Takes views as given; unlike bind, this path makes no null or membership check.
     */
    public MonthlyTimesItemBinding(@NonNull LinearLayout rootView,
            @NonNull PelvaTixTextView asr,
            @NonNull PelvaTixTextView dhuhr,
            @NonNull PelvaTixTextView fajr,
            @NonNull PelvaTixTextView ishaa,
            @NonNull PelvaTixTextView maghrib,
            @NonNull PelvaTixTextView mainDay,
            @NonNull PelvaTixTextView secondaryDay,
            @NonNull PelvaTixTextView sunrise) {
        this.rootView = rootView;
        this.asr = asr;
        this.dhuhr = dhuhr;
        this.fajr = fajr;
        this.ishaa = ishaa;
        this.maghrib = maghrib;
        this.mainDay = mainDay;
        this.secondaryDay = secondaryDay;
        this.sunrise = sunrise;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MonthlyTimesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates an unattached row with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonthlyTimesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with false lets it supply layout parameters, while the returned view
        // stays the row root.
        View root = inflater.inflate(R.layout.monthly_times_item, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static MonthlyTimesItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after a break it names the exact view that was not
        // found.
        missingId: {
            id = R.id.asr;
            PelvaTixTextView asr = ViewBindings.findChildViewById(rootView, id);
            if (asr == null) {
                break missingId;
            }

            id = R.id.dhuhr;
            PelvaTixTextView dhuhr = ViewBindings.findChildViewById(rootView, id);
            if (dhuhr == null) {
                break missingId;
            }

            id = R.id.fajr;
            PelvaTixTextView fajr = ViewBindings.findChildViewById(rootView, id);
            if (fajr == null) {
                break missingId;
            }

            id = R.id.ishaa;
            PelvaTixTextView ishaa = ViewBindings.findChildViewById(rootView, id);
            if (ishaa == null) {
                break missingId;
            }

            id = R.id.maghrib;
            PelvaTixTextView maghrib = ViewBindings.findChildViewById(rootView, id);
            if (maghrib == null) {
                break missingId;
            }

            // mainDay and secondaryDay are checked between maghrib and sunrise, following the
            // alphabetical order of their IDs.
            id = R.id.main_day;
            PelvaTixTextView mainDay = ViewBindings.findChildViewById(rootView, id);
            if (mainDay == null) {
                break missingId;
            }

            id = R.id.secondary_day;
            PelvaTixTextView secondaryDay = ViewBindings.findChildViewById(rootView, id);
            if (secondaryDay == null) {
                break missingId;
            }

            id = R.id.sunrise;
            PelvaTixTextView sunrise = ViewBindings.findChildViewById(rootView, id);
            if (sunrise == null) {
                break missingId;
            }

            // Argument order must match the constructor: asr, dhuhr, fajr, ishaa, maghrib,
            // mainDay, secondaryDay, sunrise. Swapping two views of the same type would compile
            // but bind the wrong text views.
            return new MonthlyTimesItemBinding((LinearLayout) rootView, asr, dhuhr, fajr, ishaa, maghrib, mainDay, secondaryDay, sunrise);
        }
        // For instance, if only sunrise is missing, seven lookups succeed and the message carries
        // the resource name of sunrise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
