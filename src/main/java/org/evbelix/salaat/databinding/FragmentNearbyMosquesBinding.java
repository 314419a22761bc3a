/*
 * Collects six views found under a given root: two ProgressBars, a ConstraintLayout, a PelvaTix
 * text view, a RecyclerView and a MaterialButton. It offers only bind, takes a view the caller has
 * already inflated, and keeps no root reference, so the caller must hold on to that view itself;
 * the class does not implement ViewBinding. bind resolves the six IDs in order and throws naming
 * the first one absent.
 */
package org.evbelix.salaat.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.R;

import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * Has no rootView field or getRoot method. Because bind never casts rootView, the root may be any
 * View type.
 */
public final class FragmentNearbyMosquesBinding {

    @NonNull
    public final ProgressBar directionsProgressBar;

    /**
     * errorText and retryButton are looked up from rootView on their own, not through this layout,
     * even if they sit inside it.
     */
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
     * The constructor takes no root, only the six child views, and checks none of them.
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

    @NonNull
    public static FragmentNearbyMosquesBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check jumps past the return to the throw, with id still holding the
        // failed ID.
        missingId: {
            id = R.id.directions_progress_bar;
            ProgressBar directionsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (directionsProgressBar == null) {
                break missingId;
            }

            id = R.id.error_layout;
            ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.error_text;
            PelvaTixTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // The two ProgressBars are distinguished only by ID, so swapping their IDs in the
            // layout would swap these fields without any error.
            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.mosques_recyclerview;
            RecyclerView mosquesRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (mosquesRecyclerview == null) {
                break missingId;
            }

            id = R.id.retry_button;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // Unlike the other bind methods here, no cast of rootView is done.
            return new FragmentNearbyMosquesBinding(directionsProgressBar, errorLayout, errorText, loadingProgressBar,
                    mosquesRecyclerview, retryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if every ID through mosques_recyclerview resolves but retry_button does not,
        // this message names retry_button.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
