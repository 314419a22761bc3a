/*
 * Holds the single text view of one hadith search result row. It can be built from the layout
 * through inflate and bind, which checks that the view exists. It can also be built directly
 * through the public constructor from views the caller already has.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one hadith search result row.
 */
public final class HadithSearchItemBinding implements ViewBinding {

    /**
     * Public here, unlike in the wizard holders, so callers can read the root field directly as
     * well as through getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PelvaTixTextView text;

    /**
     * Public, so this path skips the lookup in bind; nothing checks that text actually belongs to
     * rootView.
     */
    public HadithSearchItemBinding(@NonNull LinearLayout rootView,
            @NonNull PelvaTixTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HadithSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HadithSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.hadith_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static HadithSearchItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text;
            PelvaTixTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a missing text view instead ends in the
            // NullPointerException below.
            return new HadithSearchItemBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
