/*
 * Binds one adhan_list_item row under a ConstraintLayout root: a ProgressBar, an
 * AppCompatRadioButton, an AppCompatTextView and an AppCompatImageView. Each inflate call creates
 * a new, independent tree, so every row gets its own instance. bind resolves the four views or
 * throws on the first missing ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.evbelix.salaat.R;

public final class AdhanListItemBinding implements ViewBinding {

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

    public AdhanListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull AppCompatRadioButton radioButton,
            @NonNull AppCompatTextView title,
            @NonNull AppCompatImageView typeImage) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.radioButton = radioButton;
        this.title = title;
        this.typeImage = typeImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdhanListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a container with attachToParent false gives the row LayoutParams built for that
     * container while leaving it unattached, for code that adds the row itself later.
     */
    @NonNull
    public static AdhanListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true needs a non-null parent, because addView is called on it below.
        View root = inflater.inflate(R.layout.adhan_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static AdhanListItemBinding bind(@NonNull View rootView) {
        int id;
        // A break from any null check below jumps past the return to the throw that follows this
        // block.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.radio_button;
            AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // Example: with progress_bar and radio_button found but title missing, id is
            // R.id.title at the break and the message names that resource.
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.type_image;
            AppCompatImageView typeImage = ViewBindings.findChildViewById(rootView, id);
            if (typeImage == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new AdhanListItemBinding((ConstraintLayout) rootView, progressBar, radioButton, title, typeImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is the only failure path; a row is never bound with a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
