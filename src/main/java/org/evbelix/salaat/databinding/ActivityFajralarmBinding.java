package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the Fajr alarm screen: the root layout, the two alarm buttons and the animation
 * view.
 */
public final class ActivityFajralarmBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixButton dismissAlarm;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final PelvaTixButton snoozeAlarm;

    /**
     * Assigns the four views as passed, with no lookup or validation.
     */
    public ActivityFajralarmBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull PelvaTixButton dismissAlarm,
                                     @NonNull LottieAnimationView lottieAnimation,
                                     @NonNull PelvaTixButton snoozeAlarm) {
        this.rootView = rootView;
        this.dismissAlarm = dismissAlarm;
        this.lottieAnimation = lottieAnimation;
        this.snoozeAlarm = snoozeAlarm;
    }

}
