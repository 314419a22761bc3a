/*
 * Holds the shared app bar and its MaterialToolbar from the toolbar layout. Both inflate methods
 * end in bind, which requires the toolbar child and casts the root to AppBarLayout. The
 * one-argument form builds a detached view.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.R;

/**
 * View holder for the shared app bar layout, included by screens under the id appbar.
 */
public final class ToolbarBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    public ToolbarBinding(@NonNull AppBarLayout rootView,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as giving no parent and not attaching, so the caller places the returned root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching, when asked for, is done by the next lines rather than by the inflater; the
        // parent serves only for layout parameters.
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still naming the missing view.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be an AppBarLayout, or the cast throws ClassCastException.
            return new ToolbarBinding((AppBarLayout) rootView, toolbar);
        }
        // Reached only after a break; the message names the missing ID in the form
        // package:id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
