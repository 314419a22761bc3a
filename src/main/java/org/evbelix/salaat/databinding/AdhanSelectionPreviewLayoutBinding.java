package org.evbelix.salaat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the adhan preview layout. It is the only class here that can build itself from
 * an inflated view by ID lookup.
 */
public final class AdhanSelectionPreviewLayoutBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixImageView background;

    @NonNull
    public final PelvaTixTextView locationName;

    @NonNull
    public final PelvaTixImageView mosqueImage;

    @NonNull
    public final PelvaTixTextView prayerName;

    @NonNull
    public final PelvaTixImageView signalImage;

    public AdhanSelectionPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull PelvaTixImageView background, @NonNull PelvaTixTextView locationName,
                                               @NonNull PelvaTixImageView mosqueImage, @NonNull PelvaTixTextView prayerName,
                                               @NonNull PelvaTixImageView signalImage) {
        this.rootView = rootView;
        this.background = background;
        this.locationName = locationName;
        this.mosqueImage = mosqueImage;
        this.prayerName = prayerName;
        this.signalImage = signalImage;
    }

    /**
     * Looks up each required child of rootView by ID. Check order decides which missing ID gets
     * reported: when several are absent, the first one checked is named.
     */
    @NonNull
    public static AdhanSelectionPreviewLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves id set to the missing view's resource and jumps out of this
        // block to the error path below.
        missingId: {
            id = R.id.background;
            PelvaTixImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.location_name;
            PelvaTixTextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.mosque_image;
            PelvaTixImageView mosqueImage = ViewBindings.findChildViewById(rootView, id);
            if (mosqueImage == null) {
                break missingId;
            }

            id = R.id.prayer_name;
            PelvaTixTextView prayerName = ViewBindings.findChildViewById(rootView, id);
            if (prayerName == null) {
                break missingId;
            }

            id = R.id.signal_image;
            PelvaTixImageView signalImage = ViewBindings.findChildViewById(rootView, id);
            if (signalImage == null) {
                break missingId;
            }

            // Required by the layout even though no field keeps it
            id = R.id.stop_adhan_button;
            MaterialButton stopAdhanButton = ViewBindings.findChildViewById(rootView, id);
            if (stopAdhanButton == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
            // ClassCastException here, not the missing-view error.
            return new AdhanSelectionPreviewLayoutBinding((ConstraintLayout) rootView, background,
                    locationName, mosqueImage, prayerName, signalImage);
        }
        // getResourceName turns the numeric ID into its readable resource name for the message. It
        // is reached only after a lookup has returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
