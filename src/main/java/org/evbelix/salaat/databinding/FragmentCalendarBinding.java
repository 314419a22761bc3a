package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the calendar screen: the months list and the buttons for the previous and next
 * month. It keeps no root view.
 */
public final class FragmentCalendarBinding {

    @NonNull
    public final RecyclerView monthsSelector;

    @NonNull
    public final PelvaTixImageButton nextButton;

    @NonNull
    public final PelvaTixImageButton previousButton;

    /**
     * Assigns the three views as given.
     */
    public FragmentCalendarBinding(@NonNull RecyclerView monthsSelector,
                                    @NonNull PelvaTixImageButton nextButton, @NonNull PelvaTixImageButton previousButton) {
        this.monthsSelector = monthsSelector;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }

}
