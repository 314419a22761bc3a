package org.evbelix.salaat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the wizard screen. It keeps the navigation row along with its previous, next and
 * finish buttons.
 */
public final class ActivityWizardBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixButton finishButton;

    @NonNull
    public final LinearLayout navigationLayout;

    @NonNull
    public final PelvaTixImageButton nextButton;

    @NonNull
    public final PelvaTixImageButton previousButton;

    /**
     * Stores the views in the order of the parameters; no lookup happens here.
     */
    public ActivityWizardBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull PelvaTixButton finishButton,
                                  @NonNull LinearLayout navigationLayout,
                                  @NonNull PelvaTixImageButton nextButton,
                                  @NonNull PelvaTixImageButton previousButton) {
        this.rootView = rootView;
        this.finishButton = finishButton;
        this.navigationLayout = navigationLayout;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }

}
