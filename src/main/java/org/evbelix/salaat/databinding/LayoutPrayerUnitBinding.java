/*
 * Binds the three views of a prayer row: label, time and notification button. The layout merges
 * into its parent, so inflate needs that parent, puts the views straight into it and then binds
 * against the parent itself. bind searches under whatever view it is given and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one prayer row. The layout's root is a merge tag, so the views sit directly in
 * the PrayerTimeUnit that inflated them, and that unit is the root here.
 */
public final class LayoutPrayerUnitBinding implements ViewBinding {

    /**
     * Typed only as View, since the root is whatever container received the merged children.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final PelvaTixTextView prayerLabel;

    @NonNull
    public final PelvaTixImageButton prayerNotification;

    @NonNull
    public final PelvaTixTextView prayerTime;

    private LayoutPrayerUnitBinding(@NonNull View rootView, @NonNull PelvaTixTextView prayerLabel,
                                    @NonNull PelvaTixImageButton prayerNotification,
                                    @NonNull PelvaTixTextView prayerTime) {
        this.rootView = rootView;
        this.prayerLabel = prayerLabel;
        this.prayerNotification = prayerNotification;
        this.prayerTime = prayerTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A merge layout needs the parent it is inflated into.
     */
    @NonNull
    public static LayoutPrayerUnitBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, which a merge layout requires; its return
        // value is the parent and is not needed.
        inflater.inflate(R.layout.layout_prayer_unit, parent);
        // Binding against parent works because the merged views are now its children.
        return bind(parent);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static LayoutPrayerUnitBinding bind(@NonNull View rootView) {
        // Order is prayer_label, prayer_notification, prayer_time; the first absent one is the one
        // reported.
        int id;
        missingId: {
            id = R.id.prayer_label;
            PelvaTixTextView prayerLabel = ViewBindings.findChildViewById(rootView, id);
            if (prayerLabel == null) {
                break missingId;
            }

            id = R.id.prayer_notification;
            PelvaTixImageButton prayerNotification = ViewBindings.findChildViewById(rootView, id);
            if (prayerNotification == null) {
                break missingId;
            }

            id = R.id.prayer_time;
            PelvaTixTextView prayerTime = ViewBindings.findChildViewById(rootView, id);
            if (prayerTime == null) {
                break missingId;
            }

            // Unlike holders with a fixed root type, there is no cast here, so any View can serve
            // as the root.
            return new LayoutPrayerUnitBinding(rootView, prayerLabel, prayerNotification, prayerTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
