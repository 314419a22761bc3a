/*
 * Binds adhan_selection_preview_layout: a ConstraintLayout holding three PelvaTix image views, two
 * PelvaTix text views and a MaterialButton. Besides the usual inflate-then-bind path,
 * FragmentAdhanWallpaperSelectionBinding calls bind on four separate included views. Each call
 * searches only the subtree it is given, so equal IDs in the four copies never clash. A missing
 * child throws a NullPointerException naming that ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the adhan preview layout: the wallpaper, the mosque and signal images, the
 * prayer and place names and the stop button.
 */
public final class AdhanSelectionPreviewLayoutBinding implements ViewBinding {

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

    @NonNull
    public final MaterialButton stopAdhanButton;

    /**
     * Stores the references as given without any lookup or check; only bind verifies that the
     * views exist.
     */
    public AdhanSelectionPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull PelvaTixImageView background,
            @NonNull PelvaTixTextView locationName,
            @NonNull PelvaTixImageView mosqueImage,
            @NonNull PelvaTixTextView prayerName,
            @NonNull PelvaTixImageView signalImage,
            @NonNull MaterialButton stopAdhanButton) {
        this.rootView = rootView;
        this.background = background;
        this.locationName = locationName;
        this.mosqueImage = mosqueImage;
        this.prayerName = prayerName;
        this.signalImage = signalImage;
        this.stopAdhanButton = stopAdhanButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdhanSelectionPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdhanSelectionPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build LayoutParams. Attaching needs a non-null parent, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.adhan_selection_preview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static AdhanSelectionPreviewLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried, which the throw below reports.
        int id;
        // Leaving the block through break skips the constructor and reaches the throw.
        missingId: {
            id = R.id.background;
            // The search stays below the view that was passed in. This is what lets several copies
            // of this layout on one screen each resolve their own background.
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

            // Example: if every view through prayer_name resolves but signal_image does not, the
            // break leaves id at R.id.signal_image and the message names it.
            id = R.id.signal_image;
            PelvaTixImageView signalImage = ViewBindings.findChildViewById(rootView, id);
            if (signalImage == null) {
                break missingId;
            }

            id = R.id.stop_adhan_button;
            MaterialButton stopAdhanButton = ViewBindings.findChildViewById(rootView, id);
            if (stopAdhanButton == null) {
                break missingId;
            }

            // The passed view must itself be a ConstraintLayout; for the included copies, that
            // means the root view of each include.
            return new AdhanSelectionPreviewLayoutBinding((ConstraintLayout) rootView, background, locationName, mosqueImage, prayerName, signalImage, stopAdhanButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // In a nested call from another bind method, this exception leaves that method too and
        // names the inner ID, not the include's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
