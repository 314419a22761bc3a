/*
 * Holds the one text view of the selected_mosque_pin layout, built apart from any parent so the
 * view can be turned into a map label. inflate hands the new tree to bind. bind requires the title
 * child and fails with its resource name if the layout lacks it.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the selected mosque's map label: its (shortened) name.
 */
public final class SelectedMosquePinBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PelvaTixTextView title;

    public SelectedMosquePinBinding(@NonNull LinearLayout rootView, @NonNull PelvaTixTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedMosquePinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not resolved against one and the
        // view is never attached here.
        return bind(inflater.inflate(R.layout.selected_mosque_pin, null, false));
    }

    @NonNull
    public static SelectedMosquePinBinding bind(@NonNull View rootView) {
        int id = R.id.title;
        PelvaTixTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new SelectedMosquePinBinding((LinearLayout) rootView, title);
    }
}
