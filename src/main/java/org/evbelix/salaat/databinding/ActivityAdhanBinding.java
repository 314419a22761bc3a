package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * Holds the views of the adhan screen so callers reach them by field instead of looking them up by
 * ID. Every field is set once in the constructor and never reassigned.
 */
public final class ActivityAdhanBinding {

    /**
     * The top-level layout that an activity would set as its content view.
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

}
