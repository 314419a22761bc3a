/*
 * Binds fragment_location_search under a ConstraintLayout root: an included toolbar layout wrapped
 * in a ToolbarBinding, a ProgressBar, a RecyclerView and an appcompat SearchView. bind finds the
 * appbar view and binds it through ToolbarBinding first. It then resolves the other three IDs in
 * order and throws naming the first one missing at this level.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;

/**
 * View holder for the location search screen: the app bar, the search field, the results list
 * and a progress bar.
 */
public final class FragmentLocationSearchBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding object rather than a view, built by ToolbarBinding.bind from the view found
     * under R.id.appbar.
     */
    @NonNull
    public final ToolbarBinding appbar;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final RecyclerView locationsList;

    @NonNull
    public final SearchView searchView;

    public FragmentLocationSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolbarBinding appbar,
            @NonNull ProgressBar loadingProgressBar,
            @NonNull RecyclerView locationsList,
            @NonNull SearchView searchView) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.loadingProgressBar = loadingProgressBar;
        this.locationsList = locationsList;
        this.searchView = searchView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is detached and has no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the LayoutParams. Attaching with addView requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_location_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentLocationSearchBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below skips the constructor and reaches the throw.
        missingId: {
            id = R.id.appbar;
            // Fetched as a plain View; here only its presence is checked, and its contents are
            // left to ToolbarBinding.bind.
            View appbarView = ViewBindings.findChildViewById(rootView, id);
            if (appbarView == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any exception it raises comes
            // before loading_progress_bar is checked.
            ToolbarBinding appbar = ToolbarBinding.bind(appbarView);

            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.locations_list;
            RecyclerView locationsList = ViewBindings.findChildViewById(rootView, id);
            if (locationsList == null) {
                break missingId;
            }

            // Example: if appbar, loading_progress_bar and locations_list resolve but search_view
            // does not, id is R.id.search_view and the message names it.
            id = R.id.search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new FragmentLocationSearchBinding((ConstraintLayout) rootView, appbar, loadingProgressBar, locationsList, searchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only lookups at this level reach this throw.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
