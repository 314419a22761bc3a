package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the hadith settings dialog. It exposes only the two font-size buttons.
 */
public final class DialogHadithSettingsBinding {

    @NonNull
    public final PelvaTixImageButton decreaseFont;

    @NonNull
    public final PelvaTixImageButton increaseFont;

    /**
     * rootView and translationSwitcher are required arguments, yet neither is kept in a field.
     */
    public DialogHadithSettingsBinding(@NonNull SwitchCompat rootView,
                                        @NonNull PelvaTixImageButton decreaseFont,
                                        @NonNull PelvaTixImageButton increaseFont,
                                        @NonNull SwitchCompat translationSwitcher) {
        this.decreaseFont = decreaseFont;
        this.increaseFont = increaseFont;
    }

}
