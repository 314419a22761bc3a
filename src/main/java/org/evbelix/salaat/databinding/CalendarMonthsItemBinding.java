package org.evbelix.salaat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one calendar month page, with its two month labels, the days list and the mode
 * switch button.
 */
public final class CalendarMonthsItemBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView daysSelector;

    @NonNull
    public final PelvaTixTextView mainMonth;

    @NonNull
    public final PelvaTixTextView secondaryMonth;

    @NonNull
    public final PelvaTixImageButton switchModeButton;

    /**
     * The layout parameter is accepted but not stored, so callers must still pass a non-null
     * LinearLayout even though no field keeps it.
     */
    public CalendarMonthsItemBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LinearLayout layout, @NonNull RecyclerView daysSelector,
                                      @NonNull PelvaTixTextView mainMonth,
                                      @NonNull PelvaTixTextView secondaryMonth,
                                      @NonNull PelvaTixImageButton switchModeButton) {
        this.rootView = rootView;
        this.daysSelector = daysSelector;
        this.mainMonth = mainMonth;
        this.secondaryMonth = secondaryMonth;
        this.switchModeButton = switchModeButton;
    }

}
