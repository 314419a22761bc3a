package org.evbelix.salaat.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one calendar day cell, with a main and a secondary day label and a hint image
 * for today.
 */
public final class CalendarDayItemBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final PelvaTixTextView mainDay;

    @NonNull
    public final PelvaTixTextView secondaryDay;

    @NonNull
    public final PelvaTixImageView todayHint;

    /**
     * Keeps every view passed in. The root here is a FrameLayout, unlike the ConstraintLayout
     * roots elsewhere.
     */
    public CalendarDayItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout,
                                   @NonNull PelvaTixTextView mainDay, @NonNull PelvaTixTextView secondaryDay,
                                   @NonNull PelvaTixImageView todayHint) {
        this.rootView = rootView;
        this.layout = layout;
        this.mainDay = mainDay;
        this.secondaryDay = secondaryDay;
        this.todayHint = todayHint;
    }

}
