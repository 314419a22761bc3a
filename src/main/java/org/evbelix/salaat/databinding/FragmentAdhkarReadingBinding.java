package org.evbelix.salaat.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView;

/**
 * View holder for the adhkar reading screen. It exposes only the list and the progress bar.
 */
public final class FragmentAdhkarReadingBinding {

    @NonNull
    public final RecyclerView adhkarRecyclerView;

    @NonNull
    public final ProgressBar dhikrProgress;

    /**
     * Only the first two arguments are stored. The other six are required but dropped, and their
     * declared types follow the order of the parameters, not the names they carry.
     */
    public FragmentAdhkarReadingBinding(@NonNull RecyclerView adhkarRecyclerView,
                                         @NonNull ProgressBar dhikrProgress,
                                         @NonNull PelvaTixTextView appbar,
                                         @NonNull PelvaTixTextView dhikrProgressLabel,
                                         @NonNull PelvaTixImageButton dhikrProgressText,
                                         @NonNull PelvaTixImageButton dhikrTimesText,
                                         @NonNull PelvaTixImageButton nextDhikrButton,
                                         @NonNull MaterialToolbar previousDhikrButton) {
        this.adhkarRecyclerView = adhkarRecyclerView;
        this.dhikrProgress = dhikrProgress;
    }

}
