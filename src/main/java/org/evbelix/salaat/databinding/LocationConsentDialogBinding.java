/*
 * Exposes the consent dialog's buttons, its switch and its two step containers as typed fields.
 * inflate creates the tree from the layout, and bind locates all six views under the root. It
 * stops at the first missing view with a NullPointerException that names it. Both step layouts are
 * looked up together, so a holder exists only when both steps are present in the tree.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the location consent dialog of the wizard, in two steps.
 */
public final class LocationConsentDialogBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PelvaTixButton acceptButton;

    @NonNull
    public final PelvaTixButton moreSettingsButton;

    @NonNull
    public final SwitchMaterial networkMeasurementsSwitch;

    @NonNull
    public final PelvaTixButton saveButton;

    @NonNull
    public final LinearLayout step1Layout;

    @NonNull
    public final LinearLayout step2Layout;

    /**
     * Reachable only from bind, so all six references have passed its null checks.
     */
    private LocationConsentDialogBinding(@NonNull FrameLayout rootView,
            @NonNull PelvaTixButton acceptButton,
            @NonNull PelvaTixButton moreSettingsButton,
            @NonNull SwitchMaterial networkMeasurementsSwitch,
            @NonNull PelvaTixButton saveButton,
            @NonNull LinearLayout step1Layout,
            @NonNull LinearLayout step2Layout) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.moreSettingsButton = moreSettingsButton;
        this.networkMeasurementsSwitch = networkMeasurementsSwitch;
        this.saveButton = saveButton;
        this.step1Layout = step1Layout;
        this.step2Layout = step2Layout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached with no parent, so the root has no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationConsentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false keeps the result the layout root even when a parent is passed; the
        // parent only shapes its layout parameters.
        View root = inflater.inflate(R.layout.location_consent_dialog, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static LocationConsentDialogBinding bind(@NonNull View rootView) {
        int id;
        // Checks follow field order: accept, more settings, network switch, save, step 1, step 2.
        // id always holds the ID of the view being looked for.
        missingId: {
            id = R.id.accept_button;
            PelvaTixButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.more_settings_button;
            PelvaTixButton moreSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (moreSettingsButton == null) {
                break missingId;
            }

            id = R.id.network_measurements_switch;
            SwitchMaterial networkMeasurementsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (networkMeasurementsSwitch == null) {
                break missingId;
            }

            id = R.id.save_button;
            PelvaTixButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The step containers are checked after the buttons and the switch, so an absent
            // button is reported ahead of an absent step layout.
            id = R.id.step1_layout;
            LinearLayout step1Layout = ViewBindings.findChildViewById(rootView, id);
            if (step1Layout == null) {
                break missingId;
            }

            id = R.id.step2_layout;
            LinearLayout step2Layout = ViewBindings.findChildViewById(rootView, id);
            if (step2Layout == null) {
                break missingId;
            }

            // A root that is not a FrameLayout makes this cast throw a ClassCastException rather
            // than the missing-view error.
            return new LocationConsentDialogBinding((FrameLayout) rootView, acceptButton, moreSettingsButton, networkMeasurementsSwitch, saveButton, step1Layout, step2Layout);
        }
        // For example, if only save_button is absent, the first three lookups pass, id is left at
        // save_button, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
