/*
 * Ties the adhan selection screen layout to typed view fields. inflate builds the tree from the
 * layout resource and passes it to bind, which looks up the seven required children by ID and
 * throws if one is absent; only then does the constructor run. Every field is final and public,
 * the root included, and getRoot returns that same root.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the adhan sound selection screen: search, the adhan list, the browse, cancel
 * and OK buttons and a loading overlay.
 */
public final class FragmentAdhanSelectionBinding implements ViewBinding {

    /**
     * Public here as well as returned by getRoot; both refer to the one ConstraintLayout that bind
     * received.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView adhansList;

    @NonNull
    public final PelvaTixButton browseButton;

    @NonNull
    public final PelvaTixButton cancelButton;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final PelvaTixButton okButton;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Public, so a binding can also be assembled from views already in hand, skipping the ID
     * lookups that bind does.
     */
    public FragmentAdhanSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView adhansList,
            @NonNull PelvaTixButton browseButton,
            @NonNull PelvaTixButton cancelButton,
            @NonNull FrameLayout loadingLayout,
            @NonNull PelvaTixButton okButton,
            @NonNull SearchView searchView,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.adhansList = adhansList;
        this.browseButton = browseButton;
        this.cancelButton = cancelButton;
        this.loadingLayout = loadingLayout;
        this.okButton = okButton;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdhanSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdhanSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that, given a parent, the inflater still builds layout
        // params from it; the attach the caller asked for is then done by addView, before bind
        // runs.
        View root = inflater.inflate(R.layout.fragment_adhan_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentAdhanSelectionBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labelled block, skipping the return; id then still
        // holds the ID of the view that was not found.
        missingId: {
            // Lookups go list, browse, cancel, loading layout, OK, search, toolbar, so when
            // several views are absent only the first in this order is named and the later ones
            // are never searched.
            id = R.id.adhans_list;
            RecyclerView adhansList = ViewBindings.findChildViewById(rootView, id);
            if (adhansList == null) {
                break missingId;
            }

            id = R.id.browse_button;
            PelvaTixButton browseButton = ViewBindings.findChildViewById(rootView, id);
            if (browseButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            PelvaTixButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.ok_button;
            PelvaTixButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast makes bind accept only a ConstraintLayout root; any other root type throws
            // ClassCastException.
            return new FragmentAdhanSelectionBinding((ConstraintLayout) rootView, adhansList, browseButton, cancelButton, loadingLayout, okButton, searchView, toolbar);
        }
        // Reached only through a break; getResourceName gives the ID's package:type/name string
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
