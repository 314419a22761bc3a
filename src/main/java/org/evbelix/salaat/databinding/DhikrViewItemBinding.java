/*
 * Binds dhikr_view_item under a ConstraintLayout root: a MaterialCardView, a LinearLayout, a
 * NestedScrollView and four PelvaTix text views. All seven are resolved from the root one after
 * another, whatever their nesting, so the card, scroll view and layout are separate references
 * rather than reached through one another. inflate builds the tree and passes it to bind, which
 * throws naming the first missing ID.
 */
package org.evbelix.salaat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.evbelix.salaat.R;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

public final class DhikrViewItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The card is found by its own ID; the views inside it are found from rootView, not through
     * this reference.
     */
    @NonNull
    public final MaterialCardView dhikrCard;

    @NonNull
    public final LinearLayout dhikrLayout;

    /**
     * Held as NestedScrollView, so callers can use its scroll methods, such as scrollTo, without
     * casting.
     */
    @NonNull
    public final NestedScrollView dhikrScrollview;

    /**
     * Each of the text views is required by bind, so the layout must contain a view with every one
     * of these IDs, even one hidden at run time.
     */
    @NonNull
    public final PelvaTixTextView dhikrText;

    @NonNull
    public final PelvaTixTextView dhikrTranslationText;

    @NonNull
    public final PelvaTixTextView dhikrTransliterationText;

    /**
     * A PelvaTixTextView rather than a ProgressBar, so it shows whatever text a caller sets.
     */
    @NonNull
    public final PelvaTixTextView progress;

    /**
     * Stores the seven references with no lookup or null check; only bind verifies them.
     */
    public DhikrViewItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView dhikrCard,
            @NonNull LinearLayout dhikrLayout,
            @NonNull NestedScrollView dhikrScrollview,
            @NonNull PelvaTixTextView dhikrText,
            @NonNull PelvaTixTextView dhikrTranslationText,
            @NonNull PelvaTixTextView dhikrTransliterationText,
            @NonNull PelvaTixTextView progress) {
        this.rootView = rootView;
        this.dhikrCard = dhikrCard;
        this.dhikrLayout = dhikrLayout;
        this.dhikrScrollview = dhikrScrollview;
        this.dhikrText = dhikrText;
        this.dhikrTranslationText = dhikrTranslationText;
        this.dhikrTransliterationText = dhikrTransliterationText;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DhikrViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is returned detached and without parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DhikrViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent shapes only the LayoutParams. Attaching through addView below needs it to be
        // non-null.
        View root = inflater.inflate(R.layout.dhikr_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by ID; the first missing one is reported by its resource name.
     */
    @NonNull
    public static DhikrViewItemBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call and reaches the throw.
        missingId: {
            id = R.id.dhikr_card;
            MaterialCardView dhikrCard = ViewBindings.findChildViewById(rootView, id);
            if (dhikrCard == null) {
                break missingId;
            }

            id = R.id.dhikr_layout;
            LinearLayout dhikrLayout = ViewBindings.findChildViewById(rootView, id);
            if (dhikrLayout == null) {
                break missingId;
            }

            id = R.id.dhikr_scrollview;
            NestedScrollView dhikrScrollview = ViewBindings.findChildViewById(rootView, id);
            if (dhikrScrollview == null) {
                break missingId;
            }

            id = R.id.dhikr_text;
            PelvaTixTextView dhikrText = ViewBindings.findChildViewById(rootView, id);
            if (dhikrText == null) {
                break missingId;
            }

            id = R.id.dhikr_translation_text;
            PelvaTixTextView dhikrTranslationText = ViewBindings.findChildViewById(rootView, id);
            if (dhikrTranslationText == null) {
                break missingId;
            }

            // Example: if everything through dhikr_translation_text resolves but
            // dhikr_transliteration_text does not, id holds that ID at the break and progress is
            // never searched.
            id = R.id.dhikr_transliteration_text;
            PelvaTixTextView dhikrTransliterationText = ViewBindings.findChildViewById(rootView, id);
            if (dhikrTransliterationText == null) {
                break missingId;
            }

            id = R.id.progress;
            PelvaTixTextView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new DhikrViewItemBinding((ConstraintLayout) rootView, dhikrCard, dhikrLayout, dhikrScrollview, dhikrText, dhikrTranslationText, dhikrTransliterationText, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, not the numeric ID, which makes the missing
        // view easy to find in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
