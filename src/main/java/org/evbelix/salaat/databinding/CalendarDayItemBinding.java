/*
 * Binds calendar_day_item, the one layout here whose root is a FrameLayout; it holds a
 * LinearLayout, two PelvaTix text views and a PelvaTix image view. inflate passes the tree to
 * bind, which resolves the four views in order and either returns them together or throws, naming
 * the first ID it did not find.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

public final class CalendarDayItemBinding implements ViewBinding {

    /**
     * Typed as FrameLayout, so getRoot returns that type and bind casts to it; a layout whose root
     * becomes another type fails that cast.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * A separate LinearLayout found by ID. The text and image views are found from rootView, not
     * from within this layout.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final PelvaTixTextView mainDay;

    @NonNull
    public final PelvaTixTextView secondaryDay;

    @NonNull
    public final PelvaTixImageView todayHint;

    public CalendarDayItemBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout layout,
            @NonNull PelvaTixTextView mainDay,
            @NonNull PelvaTixTextView secondaryDay,
            @NonNull PelvaTixImageView todayHint) {
        this.rootView = rootView;
        this.layout = layout;
        this.mainDay = mainDay;
        this.secondaryDay = secondaryDay;
        this.todayHint = todayHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the returned root is detached and has no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the LayoutParams here. Attaching with addView below requires it to be
        // non-null.
        View root = inflater.inflate(R.layout.calendar_day_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static CalendarDayItemBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the throw, with id still holding its ID.
        missingId: {
            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.main_day;
            PelvaTixTextView mainDay = ViewBindings.findChildViewById(rootView, id);
            if (mainDay == null) {
                break missingId;
            }

            // Example: if layout and main_day resolve but secondary_day does not, id is
            // R.id.secondary_day at the break and today_hint is never searched.
            id = R.id.secondary_day;
            PelvaTixTextView secondaryDay = ViewBindings.findChildViewById(rootView, id);
            if (secondaryDay == null) {
                break missingId;
            }

            id = R.id.today_hint;
            PelvaTixImageView todayHint = ViewBindings.findChildViewById(rootView, id);
            if (todayHint == null) {
                break missingId;
            }

            // The cast is to FrameLayout, unlike most bindings in this package, and fails for any
            // other root type.
            return new CalendarDayItemBinding((FrameLayout) rootView, layout, mainDay, secondaryDay, todayHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a full binding or this exception, never a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
