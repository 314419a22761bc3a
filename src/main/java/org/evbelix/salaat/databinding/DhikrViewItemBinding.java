package org.evbelix.salaat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for one dhikr page: a card holding a scrolling layout with the text, its
 * translation, its transliteration and a progress label.
 */
public final class DhikrViewItemBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView dhikrCard;

    @NonNull
    public final LinearLayout dhikrLayout;

    @NonNull
    public final NestedScrollView dhikrScrollview;

    @NonNull
    public final PelvaTixTextView dhikrText;

    @NonNull
    public final PelvaTixTextView dhikrTranslationText;

    @NonNull
    public final PelvaTixTextView dhikrTransliterationText;

    @NonNull
    public final PelvaTixTextView progress;

    /**
     * Stores all eight views exactly as given. Nothing is looked up here, so whoever calls this
     * must already hold each view.
     */
    public DhikrViewItemBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull MaterialCardView dhikrCard, @NonNull LinearLayout dhikrLayout,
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

}
