/*
 * Holds typed references to the views of the nearby_mosque_item layout, so a list row can fill
 * them without repeated lookups. inflate builds the view tree and hands it to bind. bind finds
 * each required child by its ID in a fixed order and builds the holder only when all five are
 * present. A missing child stops the lookup at once and is reported by its resource name, so the
 * layout and this class must keep the same IDs and view types.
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
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one nearby mosque row: photo, name, address, distance and the directions button.
 */
public final class NearbyMosqueItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PelvaTixImageButton directionsButton;

    @NonNull
    public final PelvaTixTextView distance;

    @NonNull
    public final PelvaTixImageView mosqueImage;

    @NonNull
    public final PelvaTixTextView mosqueLocation;

    @NonNull
    public final PelvaTixTextView mosqueTitle;

    public NearbyMosqueItemBinding(@NonNull LinearLayout rootView,
            @NonNull PelvaTixImageButton directionsButton,
            @NonNull PelvaTixTextView distance,
            @NonNull PelvaTixImageView mosqueImage,
            @NonNull PelvaTixTextView mosqueLocation,
            @NonNull PelvaTixTextView mosqueTitle) {
        this.rootView = rootView;
        this.directionsButton = directionsButton;
        this.distance = distance;
        this.mosqueImage = mosqueImage;
        this.mosqueLocation = mosqueLocation;
        this.mosqueTitle = mosqueTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NearbyMosqueItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the row itself; the parent is passed only so the root's
        // layout parameters are built for it.
        View root = inflater.inflate(R.layout.nearby_mosque_item, parent, false);
        // With attachToParent true the row is added here, which needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NearbyMosqueItemBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it still names the view that was not
        // found.
        int id;
        // Any null lookup leaves this block early and falls through to the exception below;
        // reaching the return means every view was found.
        missingId: {
            id = R.id.directions_button;
            PelvaTixImageButton directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }

            id = R.id.distance;
            PelvaTixTextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.mosque_image;
            PelvaTixImageView mosqueImage = ViewBindings.findChildViewById(rootView, id);
            if (mosqueImage == null) {
                break missingId;
            }

            id = R.id.mosque_location;
            PelvaTixTextView mosqueLocation = ViewBindings.findChildViewById(rootView, id);
            if (mosqueLocation == null) {
                break missingId;
            }

            id = R.id.mosque_title;
            PelvaTixTextView mosqueTitle = ViewBindings.findChildViewById(rootView, id);
            if (mosqueTitle == null) {
                break missingId;
            }

            // The root must be the layout's LinearLayout, or the cast throws ClassCastException.
            return new NearbyMosqueItemBinding((LinearLayout) rootView, directionsButton, distance, mosqueImage,
                    mosqueLocation, mosqueTitle);
        }
        // For example, a layout without the distance view gives a message ending in the full
        // resource name of that ID, of the form package:id/distance.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
