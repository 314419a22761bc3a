/*
 * Binds activity_wizard: a PelvaTix button, two PelvaTix image buttons and a LinearLayout, all
 * under a ConstraintLayout root. The two inflate overloads end in bind. bind resolves the four
 * children one after another and returns a binding only when all of them are present; otherwise it
 * throws with the resource name of the first missing ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;

import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

public final class ActivityWizardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixButton finishButton;

    /**
     * A plain LinearLayout reference. The buttons are looked up from rootView on their own, not
     * through this container, so moving them out of it in the layout does not affect binding.
     */
    @NonNull
    public final LinearLayout navigationLayout;

    @NonNull
    public final PelvaTixImageButton nextButton;

    @NonNull
    public final PelvaTixImageButton previousButton;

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

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root comes back detached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to build LayoutParams. Attaching happens through addView below,
        // which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_wizard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static ActivityWizardBinding bind(@NonNull View rootView) {
        int id;
        // Any break out of this block skips the return and reaches the throw, with id naming the
        // lookup that failed.
        missingId: {
            id = R.id.finish_button;
            PelvaTixButton finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.navigation_layout;
            LinearLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigationLayout == null) {
                break missingId;
            }

            // Example: if finish_button and navigation_layout resolve but next_button does not, id
            // is R.id.next_button at the break, and previous_button is never searched.
            id = R.id.next_button;
            PelvaTixImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.previous_button;
            PelvaTixImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout, even after all four
            // children are found.
            return new ActivityWizardBinding((ConstraintLayout) rootView, finishButton,
                    navigationLayout, nextButton, previousButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers get either a complete binding or an exception, never a
        // partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
