/*
 * Holds the two text views of a location search result row. A row can be built from the layout
 * through inflate and bind, which checks that both views are present. It can also be built
 * straight from existing views through the public constructor.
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
 * View holder for one location search result row: the place name and its country.
 */
public final class LocationSearchItemBinding implements ViewBinding {

    /**
     * Public, so the root can be read without going through getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PelvaTixTextView country;

    @NonNull
    public final PelvaTixTextView locationName;

    /**
     * Unlike bind, this constructor performs no lookup or check; country and locationName are
     * taken as given.
     */
    public LocationSearchItemBinding(@NonNull LinearLayout rootView,
            @NonNull PelvaTixTextView country,
            @NonNull PelvaTixTextView locationName) {
        this.rootView = rootView;
        this.country = country;
        this.locationName = locationName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the row root rather than the parent and attaches it only when asked; parent must
        // be non-null in that case.
        View root = inflater.inflate(R.layout.location_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static LocationSearchItemBinding bind(@NonNull View rootView) {
        int id;
        // country is checked before location_name, so when both are missing the message names
        // country.
        missingId: {
            id = R.id.country;
            PelvaTixTextView country = ViewBindings.findChildViewById(rootView, id);
            if (country == null) {
                break missingId;
            }

            id = R.id.location_name;
            PelvaTixTextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            // Requires the row root to be a LinearLayout.
            return new LocationSearchItemBinding((LinearLayout) rootView, country, locationName);
        }
        // Reached only through a break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
