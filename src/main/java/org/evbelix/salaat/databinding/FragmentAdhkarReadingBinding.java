/*
 * Binds fragment_adhkar_reading under a ConstraintLayout root: a RecyclerView, an AppBarLayout, a
 * MaterialToolbar, a ProgressBar, three PelvaTix text views and three PelvaTix image buttons.
 * Unlike the screens that wrap their app bar in a ToolbarBinding, this one finds the app bar and
 * toolbar as plain views by their own IDs, so no nested binding is involved. inflate passes the
 * tree to bind, which resolves ten IDs in order and throws naming the first one missing.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the adhkar reading screen: the dhikr pager, the counter and progress, the
 * previous/next buttons and the toolbar with its settings button.
 */
public final class FragmentAdhkarReadingBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView adhkarRecyclerView;

    /**
     * An AppBarLayout view here, whereas other bindings in this package hold a ToolbarBinding in
     * their appbar field; the same ID maps to a different type in each layout.
     */
    @NonNull
    public final AppBarLayout appbar;

    /**
     * A plain ProgressBar reference; its range and value are left to callers.
     */
    @NonNull
    public final ProgressBar dhikrProgress;

    @NonNull
    public final PelvaTixTextView dhikrProgressLabel;

    /**
     * The three text views are distinguished only by ID, so swapping two IDs in the layout would
     * swap these fields without any error.
     */
    @NonNull
    public final PelvaTixTextView dhikrProgressText;

    @NonNull
    public final PelvaTixTextView dhikrTimesText;

    @NonNull
    public final PelvaTixImageButton nextDhikrButton;

    @NonNull
    public final PelvaTixImageButton previousDhikrButton;

    /**
     * settingsButton and toolbar are separate lookups from rootView. The button is not reached
     * through the toolbar, so it may sit anywhere under the root.
     */
    @NonNull
    public final PelvaTixImageButton settingsButton;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Assigns all ten views and the root without any check; only bind verifies that they exist.
     */
    public FragmentAdhkarReadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView adhkarRecyclerView,
            @NonNull AppBarLayout appbar,
            @NonNull ProgressBar dhikrProgress,
            @NonNull PelvaTixTextView dhikrProgressLabel,
            @NonNull PelvaTixTextView dhikrProgressText,
            @NonNull PelvaTixTextView dhikrTimesText,
            @NonNull PelvaTixImageButton nextDhikrButton,
            @NonNull PelvaTixImageButton previousDhikrButton,
            @NonNull PelvaTixImageButton settingsButton,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.adhkarRecyclerView = adhkarRecyclerView;
        this.appbar = appbar;
        this.dhikrProgress = dhikrProgress;
        this.dhikrProgressLabel = dhikrProgressLabel;
        this.dhikrProgressText = dhikrProgressText;
        this.dhikrTimesText = dhikrTimesText;
        this.nextDhikrButton = nextDhikrButton;
        this.previousDhikrButton = previousDhikrButton;
        this.settingsButton = settingsButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdhkarReadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdhkarReadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for LayoutParams. attachToParent true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.fragment_adhkar_reading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentAdhkarReadingBinding bind(@NonNull View rootView) {
        int id;
        // A break from any of the ten checks skips the constructor and reaches the throw.
        missingId: {
            id = R.id.adhkar_recycler_view;
            RecyclerView adhkarRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (adhkarRecyclerView == null) {
                break missingId;
            }

            // Example: if adhkar_recycler_view resolves but appbar does not, id is R.id.appbar at
            // the break and the remaining eight IDs are never searched.
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.dhikr_progress;
            ProgressBar dhikrProgress = ViewBindings.findChildViewById(rootView, id);
            if (dhikrProgress == null) {
                break missingId;
            }

            id = R.id.dhikr_progress_label;
            PelvaTixTextView dhikrProgressLabel = ViewBindings.findChildViewById(rootView, id);
            if (dhikrProgressLabel == null) {
                break missingId;
            }

            id = R.id.dhikr_progress_text;
            PelvaTixTextView dhikrProgressText = ViewBindings.findChildViewById(rootView, id);
            if (dhikrProgressText == null) {
                break missingId;
            }

            id = R.id.dhikr_times_text;
            PelvaTixTextView dhikrTimesText = ViewBindings.findChildViewById(rootView, id);
            if (dhikrTimesText == null) {
                break missingId;
            }

            id = R.id.next_dhikr_button;
            PelvaTixImageButton nextDhikrButton = ViewBindings.findChildViewById(rootView, id);
            if (nextDhikrButton == null) {
                break missingId;
            }

            id = R.id.previous_dhikr_button;
            PelvaTixImageButton previousDhikrButton = ViewBindings.findChildViewById(rootView, id);
            if (previousDhikrButton == null) {
                break missingId;
            }

            id = R.id.settings_button;
            PelvaTixImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise this cast throws even though every
            // child was found.
            return new FragmentAdhkarReadingBinding((ConstraintLayout) rootView, adhkarRecyclerView, appbar, dhikrProgress, dhikrProgressLabel, dhikrProgressText, dhikrTimesText, nextDhikrButton, previousDhikrButton, settingsButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a full binding or this exception, never null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
