package org.evbelix.salaat.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton;

/**
 * View holder for the adhkar settings dialog. It keeps only the two font-size buttons.
 */
public final class DialogAdhkarSettingsBinding {

    @NonNull
    public final PelvaTixImageButton decreaseFont;

    @NonNull
    public final PelvaTixImageButton increaseFont;

    /**
     * rootView is accepted but not stored, so this class holds no reference to the dialog's root.
     */
    public DialogAdhkarSettingsBinding(@NonNull SwitchCompat rootView,
                                        @NonNull PelvaTixImageButton decreaseFont,
                                        @NonNull PelvaTixImageButton increaseFont) {
        this.decreaseFont = decreaseFont;
        this.increaseFont = increaseFont;
    }

}
