package org.evbelix.salaat.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder for one row in the adhan list: a radio button, a title, a type icon and a progress
 * bar.
 */
public final class AdhanListItemBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatImageView typeImage;

    /**
     * Assigns the row's views as given, without checking them.
     */
    public AdhanListItemBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ProgressBar progressBar, @NonNull AppCompatRadioButton radioButton,
                                 @NonNull AppCompatTextView title, @NonNull AppCompatImageView typeImage) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.radioButton = radioButton;
        this.title = title;
        this.typeImage = typeImage;
    }

}
