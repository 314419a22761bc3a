/*
 * Binds fragment_hadith, the one layout here with a CoordinatorLayout root. It holds an
 * AppBarLayout, a MaterialToolbar, a MaterialCardView, an inner ConstraintLayout, four PelvaTix
 * text views, a RecyclerView, an appcompat SearchView, a PelvaTix image button and a
 * FloatingActionButton. inflate passes the tree to bind, which resolves twelve IDs in order and
 * throws naming the first missing one. All twelve are required, including views that may be hidden
 * at run time.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

public final class FragmentHadithBinding implements ViewBinding {

    /**
     * Typed as CoordinatorLayout: bind casts to it and getRoot returns it, so the layout's root
     * must keep that type.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final MaterialCardView hadithCard;

    /**
     * A ConstraintLayout found by ID below the root. It is a different view from rootView, which
     * here is a CoordinatorLayout.
     */
    @NonNull
    public final ConstraintLayout hadithLayout;

    @NonNull
    public final PelvaTixTextView hadithReference;

    @NonNull
    public final PelvaTixTextView hadithText;

    @NonNull
    public final RecyclerView hadithsList;

    /**
     * The androidx.appcompat SearchView, not android.widget.SearchView, so listeners must use its
     * own nested interfaces.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final PelvaTixImageButton settingsButton;

    @NonNull
    public final FloatingActionButton shareButton;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * These two views are separate from hadithReference and hadithText, and bind needs all four to
     * be present.
     */
    @NonNull
    public final PelvaTixTextView translatedHadithReference;

    @NonNull
    public final PelvaTixTextView translatedHadithText;

    /**
     * Assigns twelve views and the root without checking them; only bind verifies that they exist.
     */
    public FragmentHadithBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar,
            @NonNull MaterialCardView hadithCard,
            @NonNull ConstraintLayout hadithLayout,
            @NonNull PelvaTixTextView hadithReference,
            @NonNull PelvaTixTextView hadithText,
            @NonNull RecyclerView hadithsList,
            @NonNull SearchView searchView,
            @NonNull PelvaTixImageButton settingsButton,
            @NonNull FloatingActionButton shareButton,
            @NonNull MaterialToolbar toolbar,
            @NonNull PelvaTixTextView translatedHadithReference,
            @NonNull PelvaTixTextView translatedHadithText) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.hadithCard = hadithCard;
        this.hadithLayout = hadithLayout;
        this.hadithReference = hadithReference;
        this.hadithText = hadithText;
        this.hadithsList = hadithsList;
        this.searchView = searchView;
        this.settingsButton = settingsButton;
        this.shareButton = shareButton;
        this.toolbar = toolbar;
        this.translatedHadithReference = translatedHadithReference;
        this.translatedHadithText = translatedHadithText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHadithBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent and no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHadithBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build LayoutParams. attachToParent true needs a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.fragment_hadith, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentHadithBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block to the throw, with id set to that lookup's
        // ID.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.hadith_card;
            MaterialCardView hadithCard = ViewBindings.findChildViewById(rootView, id);
            if (hadithCard == null) {
                break missingId;
            }

            id = R.id.hadith_layout;
            ConstraintLayout hadithLayout = ViewBindings.findChildViewById(rootView, id);
            if (hadithLayout == null) {
                break missingId;
            }

            id = R.id.hadith_reference;
            PelvaTixTextView hadithReference = ViewBindings.findChildViewById(rootView, id);
            if (hadithReference == null) {
                break missingId;
            }

            id = R.id.hadith_text;
            PelvaTixTextView hadithText = ViewBindings.findChildViewById(rootView, id);
            if (hadithText == null) {
                break missingId;
            }

            id = R.id.hadiths_list;
            RecyclerView hadithsList = ViewBindings.findChildViewById(rootView, id);
            if (hadithsList == null) {
                break missingId;
            }

            // Example: if every ID through hadiths_list resolves but search_view does not, id is
            // R.id.search_view at the break and the last five IDs are never searched.
            id = R.id.search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.settings_button;
            PelvaTixImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.share_button;
            FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.translated_hadith_reference;
            PelvaTixTextView translatedHadithReference = ViewBindings.findChildViewById(rootView, id);
            if (translatedHadithReference == null) {
                break missingId;
            }

            id = R.id.translated_hadith_text;
            PelvaTixTextView translatedHadithText = ViewBindings.findChildViewById(rootView, id);
            if (translatedHadithText == null) {
                break missingId;
            }

            // The cast is to CoordinatorLayout and fails for any other root type.
            return new FragmentHadithBinding((CoordinatorLayout) rootView, appbar, hadithCard, hadithLayout, hadithReference, hadithText, hadithsList, searchView, settingsButton, shareButton, toolbar, translatedHadithReference, translatedHadithText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The only failure path: the message names the first missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
