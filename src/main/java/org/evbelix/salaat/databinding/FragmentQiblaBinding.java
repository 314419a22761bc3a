/*
 * Binds views under a ConstraintLayout root: a FrameLayout, two PelvaTix image views and three
 * PelvaTix text views. Only bind is offered, so callers inflate the layout themselves and pass in
 * its root. bind checks six IDs in order and either passes every view it found to the constructor
 * or throws naming the first missing one.
 */
package org.evbelix.salaat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

public final class FragmentQiblaBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A FrameLayout container that is only found here; none of its children are looked up.
     */
    @NonNull
    public final FrameLayout adLayout;

    /**
     * The two image views are distinguished only by ID, so swapping their IDs in the layout would
     * swap these fields silently.
     */
    @NonNull
    public final PelvaTixImageView compassArrow;

    @NonNull
    public final PelvaTixImageView compassOuter;

    @NonNull
    public final PelvaTixTextView compassQuality;

    @NonNull
    public final PelvaTixTextView locationName;

    /**
     * kaabaIllustration is a required argument, but it is not stored.
     */
    public FragmentQiblaBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adLayout,
                                 @NonNull PelvaTixImageView compassArrow,
                                 @NonNull PelvaTixImageView compassOuter,
                                 @NonNull PelvaTixTextView compassQuality,
                                 @NonNull PelvaTixTextView kaabaIllustration,
                                 @NonNull PelvaTixTextView locationName) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.compassArrow = compassArrow;
        this.compassOuter = compassOuter;
        this.compassQuality = compassQuality;
        this.locationName = locationName;
    }

    /**
     * Returns the same view that was passed to bind, after the cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentQiblaBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call and reaches the throw.
        missingId: {
            id = R.id.ad_layout;
            FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.compass_arrow;
            PelvaTixImageView compassArrow = ViewBindings.findChildViewById(rootView, id);
            if (compassArrow == null) {
                break missingId;
            }

            id = R.id.compass_outer;
            PelvaTixImageView compassOuter = ViewBindings.findChildViewById(rootView, id);
            if (compassOuter == null) {
                break missingId;
            }

            id = R.id.compass_quality;
            PelvaTixTextView compassQuality = ViewBindings.findChildViewById(rootView, id);
            if (compassQuality == null) {
                break missingId;
            }

            // Checked like the others, so a layout lacking kaaba_illustration still fails binding
            // here.
            id = R.id.kaaba_illustration;
            PelvaTixTextView kaabaIllustration = ViewBindings.findChildViewById(rootView, id);
            if (kaabaIllustration == null) {
                break missingId;
            }

            // Example: if every ID through kaaba_illustration resolves but location_name does not,
            // id is R.id.location_name at the break and the message names it.
            id = R.id.location_name;
            PelvaTixTextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws after all six lookups
            // succeeded.
            return new FragmentQiblaBinding((ConstraintLayout) rootView, adLayout, compassArrow, compassOuter,
                    compassQuality, kaabaIllustration, locationName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a full binding or this exception, never a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
