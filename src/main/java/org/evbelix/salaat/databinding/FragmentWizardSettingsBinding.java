/*
 * Collects the settings step's four switches and its wallpaper button into typed fields. bind
 * requires all five views under the given root and checks them in a fixed order. inflate is a
 * shortcut that builds the layout first and then binds it. The fields are final and set once, so a
 * holder always refers to the views of the tree it was bound to.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the notification settings step of the wizard.
 */
public final class FragmentWizardSettingsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchMaterial adhanSwitch;

    @NonNull
    public final PelvaTixButton adhanWallpaper;

    @NonNull
    public final SwitchMaterial adhkarSwitch;

    @NonNull
    public final SwitchMaterial preAdhanReminderSwitch;

    @NonNull
    public final SwitchMaterial silentModeSwitch;

    /**
     * Every field is assigned exactly once here; bind passes only references it has already
     * checked against null.
     */
    private FragmentWizardSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchMaterial adhanSwitch,
            @NonNull PelvaTixButton adhanWallpaper,
            @NonNull SwitchMaterial adhkarSwitch,
            @NonNull SwitchMaterial preAdhanReminderSwitch,
            @NonNull SwitchMaterial silentModeSwitch) {
        this.rootView = rootView;
        this.adhanSwitch = adhanSwitch;
        this.adhanWallpaper = adhanWallpaper;
        this.adhkarSwitch = adhkarSwitch;
        this.preAdhanReminderSwitch = preAdhanReminderSwitch;
        this.silentModeSwitch = silentModeSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWizardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a holder whose root has no parent; attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWizardSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wizard_settings, parent, false);
        // Attaching by hand after inflating keeps the returned value the layout root; parent must
        // be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentWizardSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order adhan_switch, adhan_wallpaper, adhkar_switch,
        // pre_adhan_reminder_switch, silent_mode_switch. If, say, the third is absent, id is left
        // at adhkar_switch and the block exits without building a holder.
        missingId: {
            id = R.id.adhan_switch;
            SwitchMaterial adhanSwitch = ViewBindings.findChildViewById(rootView, id);
            if (adhanSwitch == null) {
                break missingId;
            }

            id = R.id.adhan_wallpaper;
            PelvaTixButton adhanWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (adhanWallpaper == null) {
                break missingId;
            }

            id = R.id.adhkar_switch;
            SwitchMaterial adhkarSwitch = ViewBindings.findChildViewById(rootView, id);
            if (adhkarSwitch == null) {
                break missingId;
            }

            id = R.id.pre_adhan_reminder_switch;
            SwitchMaterial preAdhanReminderSwitch = ViewBindings.findChildViewById(rootView, id);
            if (preAdhanReminderSwitch == null) {
                break missingId;
            }

            id = R.id.silent_mode_switch;
            SwitchMaterial silentModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (silentModeSwitch == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws.
            return new FragmentWizardSettingsBinding((LinearLayout) rootView, adhanSwitch, adhanWallpaper, adhkarSwitch, preAdhanReminderSwitch, silentModeSwitch);
        }
        // Builds the failure message from the ID assigned last, which is always the one that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
