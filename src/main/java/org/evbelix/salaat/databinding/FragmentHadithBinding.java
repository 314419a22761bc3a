package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the hadith screen, with the original and translated hadith text and reference,
 * the hadith list, search, settings and share.
 */
public final class FragmentHadithBinding {

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final MaterialCardView hadithCard;

    @NonNull
    public final ConstraintLayout hadithLayout;

    @NonNull
    public final PelvaTixTextView hadithReference;

    @NonNull
    public final PelvaTixTextView hadithText;

    @NonNull
    public final RecyclerView hadithsList;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final PelvaTixImageButton settingsButton;

    @NonNull
    public final FloatingActionButton shareButton;

    @NonNull
    public final PelvaTixTextView translatedHadithReference;

    @NonNull
    public final PelvaTixTextView translatedHadithText;

    /**
     * toolbar is required but not stored. appbar is kept as the AppBarLayout itself, not as a
     * nested binding.
     */
    public FragmentHadithBinding(@NonNull AppBarLayout appbar, @NonNull MaterialCardView hadithCard,
                                  @NonNull ConstraintLayout hadithLayout,
                                  @NonNull PelvaTixTextView hadithReference,
                                  @NonNull PelvaTixTextView hadithText, @NonNull RecyclerView hadithsList,
                                  @NonNull SearchView searchView, @NonNull PelvaTixImageButton settingsButton,
                                  @NonNull FloatingActionButton shareButton,
                                  @NonNull MaterialToolbar toolbar,
                                  @NonNull PelvaTixTextView translatedHadithReference,
                                  @NonNull PelvaTixTextView translatedHadithText) {
        // The fields are assigned in the same order as the parameters, leaving out the toolbar.
        this.appbar = appbar;
        this.hadithCard = hadithCard;
        this.hadithLayout = hadithLayout;
        this.hadithReference = hadithReference;
        this.hadithText = hadithText;
        this.hadithsList = hadithsList;
        this.searchView = searchView;
        this.settingsButton = settingsButton;
        this.shareButton = shareButton;
        this.translatedHadithReference = translatedHadithReference;
        this.translatedHadithText = translatedHadithText;
    }

}
