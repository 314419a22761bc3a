package org.evbelix.salaat.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the nearby mosques screen: the list, two progress bars for loading and
 * directions, and an error layout with its text and retry button.
 */
public final class FragmentNearbyMosquesBinding {

    @NonNull
    public final ProgressBar directionsProgressBar;

    @NonNull
    public final ConstraintLayout errorLayout;

    @NonNull
    public final PelvaTixTextView errorText;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final RecyclerView mosquesRecyclerview;

    @NonNull
    public final MaterialButton retryButton;

    /**
     * No root view is taken or stored, unlike most of the bindings here.
     */
    public FragmentNearbyMosquesBinding(@NonNull ProgressBar directionsProgressBar,
                                         @NonNull ConstraintLayout errorLayout,
                                         @NonNull PelvaTixTextView errorText,
                                         @NonNull ProgressBar loadingProgressBar,
                                         @NonNull RecyclerView mosquesRecyclerview, @NonNull MaterialButton retryButton) {
        this.directionsProgressBar = directionsProgressBar;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.loadingProgressBar = loadingProgressBar;
        this.mosquesRecyclerview = mosquesRecyclerview;
        this.retryButton = retryButton;
    }

}
