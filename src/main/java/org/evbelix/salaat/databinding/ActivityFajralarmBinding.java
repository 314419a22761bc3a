/*
 * Binds the activity_fajralarm layout into typed references: two PelvaTix buttons and a
 * LottieAnimationView under a ConstraintLayout root. Both inflate overloads pass their root to
 * bind, which finds the three children in turn and either returns a complete instance or throws,
 * naming the first ID it could not find.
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
import com.airbnb.lottie.LottieAnimationView;

import org.evbelix.salaat.R;

import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

public final class ActivityFajralarmBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixButton dismissAlarm;

    /**
     * The Lottie view is found by ID like the other children; this class only holds the reference
     * and neither starts nor configures an animation.
     */
    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final PelvaTixButton snoozeAlarm;

    public ActivityFajralarmBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull PelvaTixButton dismissAlarm,
                                     @NonNull LottieAnimationView lottieAnimation,
                                     @NonNull PelvaTixButton snoozeAlarm) {
        this.rootView = rootView;
        this.dismissAlarm = dismissAlarm;
        this.lottieAnimation = lottieAnimation;
        this.snoozeAlarm = snoozeAlarm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFajralarmBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root is detached and has no container-specific LayoutParams
        // until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFajralarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only to build LayoutParams. The view is added below, and only
        // when asked, so parent must not be null if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_fajralarm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static ActivityFajralarmBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check jumps past the return to the throw, with id still set to the ID
        // that was not found.
        missingId: {
            id = R.id.dismiss_alarm;
            PelvaTixButton dismissAlarm = ViewBindings.findChildViewById(rootView, id);
            if (dismissAlarm == null) {
                break missingId;
            }
            id = R.id.lottie_animation;
            LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimation == null) {
                break missingId;
            }
            id = R.id.snooze_alarm;
            PelvaTixButton snoozeAlarm = ViewBindings.findChildViewById(rootView, id);
            if (snoozeAlarm == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout; any other root type makes this cast
            // throw.
            return new ActivityFajralarmBinding((ConstraintLayout) rootView, dismissAlarm, lottieAnimation, snoozeAlarm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if dismiss_alarm and lottie_animation resolve but snooze_alarm does not, the
        // message ends with the resource name of snooze_alarm.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
