/*
 * Gives typed, non-null access to the views of the activity_adhan layout: three PelvaTix image
 * views, two PelvaTix text views, two MaterialButtons and the ConstraintLayout root. Callers
 * either inflate the layout through one of the inflate overloads or pass an already inflated root
 * to bind. Both paths end in bind, which finds each child by ID and then builds the instance or
 * throws when a child is missing. Once built, the object only holds final references, so it
 * reflects the view tree as it was at bind time.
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
 * As a ViewBinding, the object's getRoot result is the view that callers attach to a window or to
 * a parent.
 */
public final class ActivityAdhanBinding implements ViewBinding {

    /**
     * Root of the inflated tree; bind casts the view it is given to ConstraintLayout, so the
     * layout's root must be of that type.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixImageView background;

    @NonNull
    public final PelvaTixTextView locationName;

    @NonNull
    public final PelvaTixImageView mosqueImage;

    @NonNull
    public final MaterialButton nearbyMosquesButton;

    @NonNull
    public final PelvaTixTextView prayerName;

    @NonNull
    public final PelvaTixImageView signalImage;

    @NonNull
    public final MaterialButton stopAdhanButton;

    public ActivityAdhanBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull PelvaTixImageView background,
                                 @NonNull PelvaTixTextView locationName,
                                 @NonNull PelvaTixImageView mosqueImage,
                                 @NonNull MaterialButton nearbyMosquesButton,
                                 @NonNull PelvaTixTextView prayerName,
                                 @NonNull PelvaTixImageView signalImage,
                                 @NonNull MaterialButton stopAdhanButton) {
        this.rootView = rootView;
        this.background = background;
        this.locationName = locationName;
        this.mosqueImage = mosqueImage;
        this.nearbyMosquesButton = nearbyMosquesButton;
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
    public static ActivityAdhanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no LayoutParams from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdhanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent together with false lets the inflater build LayoutParams for that parent
        // while leaving attachment to the next step; attachToParent true needs a non-null parent,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_adhan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static ActivityAdhanBinding bind(@NonNull View rootView) {
        // Holds the ID tried last, so after a break it names exactly the view that was not found.
        int id;
        // Leaving this labeled block by break skips the constructor call and falls through to the
        // exception below; a full pass returns from inside the block.
        missingId: {
            id = R.id.background;
            // findChildViewById yields null when no view with this ID exists under rootView, and
            // that null is the only failure checked.
            PelvaTixImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }
            // Lookups run in field order. If background is found but location_name is not, id is
            // R.id.location_name at the break, and the message names that resource.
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
            id = R.id.nearby_mosques_button;
            MaterialButton nearbyMosquesButton = ViewBindings.findChildViewById(rootView, id);
            if (nearbyMosquesButton == null) {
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
            id = R.id.stop_adhan_button;
            MaterialButton stopAdhanButton = ViewBindings.findChildViewById(rootView, id);
            if (stopAdhanButton == null) {
                break missingId;
            }
            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // every child was found.
            return new ActivityAdhanBinding((ConstraintLayout) rootView, background, locationName, mosqueImage,
                    nearbyMosquesButton, prayerName, signalImage, stopAdhanButton);
        }
        // getResourceName turns the int ID into its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws rather than returning null, so callers never receive a partly built
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
