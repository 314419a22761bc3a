/*
 * Turns the wizard's location layout into typed references. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up six child views by ID and, only when
 * every one is found, wraps them with the root in a new instance. The first absent ID stops the
 * search and raises a NullPointerException naming that ID's resource, so a layout that lacks a
 * view fails at once rather than on first use.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the location step of the wizard: one group per state (searching, permission denied, location saved) and its buttons.
 */
public final class FragmentWizardLocationBinding implements ViewBinding {

    /**
     * The top-level view of the inflated layout; it is private and reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PelvaTixButton grantPermissionButton;

    @NonNull
    public final Group locationDeterminedGroup;

    @NonNull
    public final PelvaTixTextView locationName;

    @NonNull
    public final PelvaTixButton manualChoiceButton;

    @NonNull
    public final Group permissionDeniedGroup;

    @NonNull
    public final Group searchLocationGroup;

    /**
     * Private, so instances come only from bind, which has already confirmed that every argument
     * is non-null.
     */
    private FragmentWizardLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull PelvaTixButton grantPermissionButton,
            @NonNull Group locationDeterminedGroup,
            @NonNull PelvaTixTextView locationName,
            @NonNull PelvaTixButton manualChoiceButton,
            @NonNull Group permissionDeniedGroup,
            @NonNull Group searchLocationGroup) {
        this.rootView = rootView;
        this.grantPermissionButton = grantPermissionButton;
        this.locationDeterminedGroup = locationDeterminedGroup;
        this.locationName = locationName;
        this.manualChoiceButton = manualChoiceButton;
        this.permissionDeniedGroup = permissionDeniedGroup;
        this.searchLocationGroup = searchLocationGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWizardLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWizardLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned View is the layout's own root
        // rather than the parent; the optional attach is done by hand below.
        View root = inflater.inflate(R.layout.fragment_wizard_location, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentWizardLocationBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each failed lookup breaks out with id still holding the ID that was
        // missing. Reaching the return means all six views were found.
        missingId: {
            id = R.id.grant_permission_button;
            PelvaTixButton grantPermissionButton = ViewBindings.findChildViewById(rootView, id);
            if (grantPermissionButton == null) {
                break missingId;
            }

            id = R.id.location_determined_group;
            Group locationDeterminedGroup = ViewBindings.findChildViewById(rootView, id);
            if (locationDeterminedGroup == null) {
                break missingId;
            }

            id = R.id.location_name;
            PelvaTixTextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.manual_choice_button;
            PelvaTixButton manualChoiceButton = ViewBindings.findChildViewById(rootView, id);
            if (manualChoiceButton == null) {
                break missingId;
            }

            id = R.id.permission_denied_group;
            Group permissionDeniedGroup = ViewBindings.findChildViewById(rootView, id);
            if (permissionDeniedGroup == null) {
                break missingId;
            }

            id = R.id.search_location_group;
            Group searchLocationGroup = ViewBindings.findChildViewById(rootView, id);
            if (searchLocationGroup == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // type makes it throw a ClassCastException.
            return new FragmentWizardLocationBinding((ConstraintLayout) rootView, grantPermissionButton, locationDeterminedGroup, locationName, manualChoiceButton, permissionDeniedGroup, searchLocationGroup);
        }
        // getResourceName turns the numeric ID into its full resource name for the message, so an
        // absent search_location_group is reported by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
