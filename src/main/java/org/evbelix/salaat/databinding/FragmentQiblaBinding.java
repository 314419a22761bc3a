package org.evbelix.salaat.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the qibla screen: the ad container, the compass images and the compass quality
 * label.
 */
public final class FragmentQiblaBinding {

    @NonNull
    public final FrameLayout adLayout;

    @NonNull
    public final PelvaTixImageView compassArrow;

    @NonNull
    public final PelvaTixImageView compassOuter;

    @NonNull
    public final PelvaTixTextView compassQuality;

    /**
     * rootView and kaabaIllustration are required arguments, but neither is stored.
     */
    public FragmentQiblaBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adLayout,
                                 @NonNull PelvaTixImageView compassArrow,
                                 @NonNull PelvaTixImageView compassOuter,
                                 @NonNull PelvaTixTextView compassQuality,
                                 @NonNull PelvaTixTextView kaabaIllustration) {
        this.adLayout = adLayout;
        this.compassArrow = compassArrow;
        this.compassOuter = compassOuter;
        this.compassQuality = compassQuality;
    }

}
