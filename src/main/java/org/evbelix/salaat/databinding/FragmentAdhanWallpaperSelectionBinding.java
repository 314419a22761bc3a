package org.evbelix.salaat.databinding;

import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import org.evbelix.salaat.ui.common.widgets.PelvaTixButton;

/**
 * View holder for the adhan wallpaper selection screen: a card and a radio button for each
 * wallpaper option, plus the file picker and replace buttons.
 */
public final class FragmentAdhanWallpaperSelectionBinding {

    @NonNull
    public final AdhanSelectionPreviewLayoutBinding customWallpaperAdhanPreview;

    @NonNull
    public final MaterialCardView customWallpaperCard;

    @NonNull
    public final RadioButton customWallpaperRadioButton;

    @NonNull
    public final MaterialCardView dynamicAdhanCard;

    @NonNull
    public final MaterialCardView dynamicAdhanOtherCard;

    @NonNull
    public final RadioButton dynamicAdhanOtherRadioButton;

    @NonNull
    public final RadioButton dynamicAdhanRadioButton;

    @NonNull
    public final PelvaTixButton filePickerButton;

    @NonNull
    public final PelvaTixButton replaceCustomWallpaperButton;

    @NonNull
    public final HorizontalScrollView scrollview;

    @NonNull
    public final MaterialCardView wallpaperAdhanCard;

    @NonNull
    public final RadioButton wallpaperAdhanRadioButton;

    /**
     * Of the four preview bindings passed in, only customWallpaperAdhanPreview is kept. appbar,
     * the dynamic and wallpaper previews, saveButton and rootView are accepted but dropped, so
     * none of them is reachable through this binding.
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
        // The preview is a nested binding, not a view, so its children are reached through its own
        // fields.
        this.customWallpaperAdhanPreview = customWallpaperAdhanPreview;
        this.customWallpaperCard = customWallpaperCard;
        this.customWallpaperRadioButton = customWallpaperRadioButton;
        this.dynamicAdhanCard = dynamicAdhanCard;
        this.dynamicAdhanOtherCard = dynamicAdhanOtherCard;
        this.dynamicAdhanOtherRadioButton = dynamicAdhanOtherRadioButton;
        this.dynamicAdhanRadioButton = dynamicAdhanRadioButton;
        this.filePickerButton = filePickerButton;
        this.replaceCustomWallpaperButton = replaceCustomWallpaperButton;
        this.scrollview = scrollview;
        this.wallpaperAdhanCard = wallpaperAdhanCard;
        this.wallpaperAdhanRadioButton = wallpaperAdhanRadioButton;
    }

}
