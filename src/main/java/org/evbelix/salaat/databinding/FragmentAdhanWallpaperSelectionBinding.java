/*
 * Binds fragment_adhan_wallpaper_selection under a ConstraintLayout root, mixing direct views with
 * five nested bindings: one ToolbarBinding and four AdhanSelectionPreviewLayoutBinding instances.
 * bind walks seventeen IDs in order. For an included layout, it first finds the include's view by
 * ID, then passes that view to the nested class's bind, which searches only that subtree. An ID
 * missing at this level ends in the throw at the bottom, while a failure inside a preview throws
 * from AdhanSelectionPreviewLayoutBinding.bind with the inner ID. The result also holds four
 * cards, four radio buttons, three PelvaTix buttons and a HorizontalScrollView.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

public final class FragmentAdhanWallpaperSelectionBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding object, not a view; the view found under R.id.appbar was passed to
     * ToolbarBinding.bind to build it.
     */
    @NonNull
    public final ToolbarBinding appbar;

    /**
     * All four preview fields share one layout class. Each wraps a different included subtree, so
     * their same-named inner views, such as background, are distinct objects.
     */
    @NonNull
    public final AdhanSelectionPreviewLayoutBinding customWallpaperAdhanPreview;

    /**
     * The cards, radio buttons and previews are matched only by their field names; this class
     * keeps no link between a card and its radio button or preview.
     */
    @NonNull
    public final MaterialCardView customWallpaperCard;

    @NonNull
    public final RadioButton customWallpaperRadioButton;

    @NonNull
    public final MaterialCardView dynamicAdhanCard;

    @NonNull
    public final MaterialCardView dynamicAdhanOtherCard;

    @NonNull
    public final AdhanSelectionPreviewLayoutBinding dynamicAdhanOtherPreview;

    @NonNull
    public final RadioButton dynamicAdhanOtherRadioButton;

    @NonNull
    public final AdhanSelectionPreviewLayoutBinding dynamicAdhanPreview;

    @NonNull
    public final RadioButton dynamicAdhanRadioButton;

    @NonNull
    public final PelvaTixButton filePickerButton;

    @NonNull
    public final PelvaTixButton replaceCustomWallpaperButton;

    @NonNull
    public final PelvaTixButton saveButton;

    /**
     * Held as HorizontalScrollView, so callers can scroll it, for example with smoothScrollTo,
     * without casting.
     */
    @NonNull
    public final HorizontalScrollView scrollview;

    @NonNull
    public final MaterialCardView wallpaperAdhanCard;

    @NonNull
    public final AdhanSelectionPreviewLayoutBinding wallpaperAdhanPreview;

    @NonNull
    public final RadioButton wallpaperAdhanRadioButton;

    /**
     * Takes nested bindings that are already built. Calling this constructor directly does no
     * lookups, so a caller must pass bindings whose views belong to this tree.
     */
    public FragmentAdhanWallpaperSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolbarBinding appbar,
            @NonNull AdhanSelectionPreviewLayoutBinding customWallpaperAdhanPreview,
            @NonNull MaterialCardView customWallpaperCard,
            @NonNull RadioButton customWallpaperRadioButton,
            @NonNull MaterialCardView dynamicAdhanCard,
            @NonNull MaterialCardView dynamicAdhanOtherCard,
            @NonNull AdhanSelectionPreviewLayoutBinding dynamicAdhanOtherPreview,
            @NonNull RadioButton dynamicAdhanOtherRadioButton,
            @NonNull AdhanSelectionPreviewLayoutBinding dynamicAdhanPreview,
            @NonNull RadioButton dynamicAdhanRadioButton,
            @NonNull PelvaTixButton filePickerButton,
            @NonNull PelvaTixButton replaceCustomWallpaperButton,
            @NonNull PelvaTixButton saveButton,
            @NonNull HorizontalScrollView scrollview,
            @NonNull MaterialCardView wallpaperAdhanCard,
            @NonNull AdhanSelectionPreviewLayoutBinding wallpaperAdhanPreview,
            @NonNull RadioButton wallpaperAdhanRadioButton) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.customWallpaperAdhanPreview = customWallpaperAdhanPreview;
        this.customWallpaperCard = customWallpaperCard;
        this.customWallpaperRadioButton = customWallpaperRadioButton;
        this.dynamicAdhanCard = dynamicAdhanCard;
        this.dynamicAdhanOtherCard = dynamicAdhanOtherCard;
        this.dynamicAdhanOtherPreview = dynamicAdhanOtherPreview;
        this.dynamicAdhanOtherRadioButton = dynamicAdhanOtherRadioButton;
        this.dynamicAdhanPreview = dynamicAdhanPreview;
        this.dynamicAdhanRadioButton = dynamicAdhanRadioButton;
        this.filePickerButton = filePickerButton;
        this.replaceCustomWallpaperButton = replaceCustomWallpaperButton;
        this.saveButton = saveButton;
        this.scrollview = scrollview;
        this.wallpaperAdhanCard = wallpaperAdhanCard;
        this.wallpaperAdhanPreview = wallpaperAdhanPreview;
        this.wallpaperAdhanRadioButton = wallpaperAdhanRadioButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdhanWallpaperSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is detached and has no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdhanWallpaperSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for LayoutParams. attachToParent true requires it to be non-null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_adhan_wallpaper_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static FragmentAdhanWallpaperSelectionBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block, from any check below, skips the constructor and reaches the
        // throw.
        missingId: {
            id = R.id.appbar;
            // Found as a plain View: only its presence is checked here, and its contents are left
            // to ToolbarBinding.bind.
            View appbarView = ViewBindings.findChildViewById(rootView, id);
            if (appbarView == null) {
                break missingId;
            }
            // Runs before the next lookup, so a failure inside ToolbarBinding.bind comes out
            // before any later ID at this level is checked.
            ToolbarBinding appbar = ToolbarBinding.bind(appbarView);

            id = R.id.custom_wallpaper_adhan_preview;
            // The include's root is fetched as a plain View, because its type is checked by the
            // nested bind, not here.
            View customWallpaperAdhanPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (customWallpaperAdhanPreviewView == null) {
                break missingId;
            }
            // AdhanSelectionPreviewLayoutBinding.bind casts this view to ConstraintLayout and
            // throws its own NullPointerException, naming for example R.id.background if that view
            // is missing inside this copy.
            AdhanSelectionPreviewLayoutBinding customWallpaperAdhanPreview = AdhanSelectionPreviewLayoutBinding.bind(customWallpaperAdhanPreviewView);

            id = R.id.custom_wallpaper_card;
            MaterialCardView customWallpaperCard = ViewBindings.findChildViewById(rootView, id);
            if (customWallpaperCard == null) {
                break missingId;
            }

            id = R.id.custom_wallpaper_radio_button;
            RadioButton customWallpaperRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (customWallpaperRadioButton == null) {
                break missingId;
            }

            id = R.id.dynamic_adhan_card;
            MaterialCardView dynamicAdhanCard = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanCard == null) {
                break missingId;
            }

            id = R.id.dynamic_adhan_other_card;
            MaterialCardView dynamicAdhanOtherCard = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanOtherCard == null) {
                break missingId;
            }

            id = R.id.dynamic_adhan_other_preview;
            View dynamicAdhanOtherPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanOtherPreviewView == null) {
                break missingId;
            }
            // Same layout class again. Its lookups are confined to dynamicAdhanOtherPreviewView,
            // so they never pick up the views of the preview bound above.
            AdhanSelectionPreviewLayoutBinding dynamicAdhanOtherPreview = AdhanSelectionPreviewLayoutBinding.bind(dynamicAdhanOtherPreviewView);

            id = R.id.dynamic_adhan_other_radio_button;
            RadioButton dynamicAdhanOtherRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanOtherRadioButton == null) {
                break missingId;
            }

            id = R.id.dynamic_adhan_preview;
            View dynamicAdhanPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanPreviewView == null) {
                break missingId;
            }
            // Third preview copy, bound the same way; a missing inner view throws from the nested
            // bind before dynamic_adhan_radio_button is searched.
            AdhanSelectionPreviewLayoutBinding dynamicAdhanPreview = AdhanSelectionPreviewLayoutBinding.bind(dynamicAdhanPreviewView);

            id = R.id.dynamic_adhan_radio_button;
            RadioButton dynamicAdhanRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (dynamicAdhanRadioButton == null) {
                break missingId;
            }

            // Example: if every ID through dynamic_adhan_radio_button resolves but
            // file_picker_button does not, id is R.id.file_picker_button at the break, and the
            // previews already bound are discarded.
            id = R.id.file_picker_button;
            PelvaTixButton filePickerButton = ViewBindings.findChildViewById(rootView, id);
            if (filePickerButton == null) {
                break missingId;
            }

            id = R.id.replace_custom_wallpaper_button;
            PelvaTixButton replaceCustomWallpaperButton = ViewBindings.findChildViewById(rootView, id);
            if (replaceCustomWallpaperButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            PelvaTixButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.scrollview;
            HorizontalScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.wallpaper_adhan_card;
            MaterialCardView wallpaperAdhanCard = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperAdhanCard == null) {
                break missingId;
            }

            id = R.id.wallpaper_adhan_preview;
            View wallpaperAdhanPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperAdhanPreviewView == null) {
                break missingId;
            }
            // Fourth and last preview copy. Only wallpaper_adhan_radio_button remains to be
            // checked after it.
            AdhanSelectionPreviewLayoutBinding wallpaperAdhanPreview = AdhanSelectionPreviewLayoutBinding.bind(wallpaperAdhanPreviewView);

            id = R.id.wallpaper_adhan_radio_button;
            RadioButton wallpaperAdhanRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperAdhanRadioButton == null) {
                break missingId;
            }

            // All seventeen children are present at this point, but the cast still requires the
            // root to be a ConstraintLayout.
            return new FragmentAdhanWallpaperSelectionBinding((ConstraintLayout) rootView, appbar, customWallpaperAdhanPreview, customWallpaperCard, customWallpaperRadioButton, dynamicAdhanCard, dynamicAdhanOtherCard, dynamicAdhanOtherPreview, dynamicAdhanOtherRadioButton, dynamicAdhanPreview, dynamicAdhanRadioButton, filePickerButton, replaceCustomWallpaperButton, saveButton, scrollview, wallpaperAdhanCard, wallpaperAdhanPreview, wallpaperAdhanRadioButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only lookups at this level reach this throw; errors raised by the nested bind calls
        // leave the method before this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
