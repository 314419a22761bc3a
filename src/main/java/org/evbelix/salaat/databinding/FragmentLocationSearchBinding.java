package org.evbelix.salaat.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the location search screen. It exposes only the root layout and the search
 * field.
 */
public final class FragmentLocationSearchBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SearchView searchView;

    /**
     * appbar, loadingProgressBar and locationsList must be passed but are not kept, so callers
     * cannot reach them through this binding.
     */
    public FragmentLocationSearchBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ToolbarBinding appbar, @NonNull ProgressBar loadingProgressBar,
                                          @NonNull RecyclerView locationsList, @NonNull SearchView searchView) {
        this.rootView = rootView;
        this.searchView = searchView;
    }

}
