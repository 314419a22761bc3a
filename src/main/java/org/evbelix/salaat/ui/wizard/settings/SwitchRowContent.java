/*
 * Captures the arguments of one Util.SwitchRow call so that it can be run again later as a
 * two-argument function. The constructor stores the label, checked state, change callback,
 * modifier and changed int. Each invoke replays that call with the supplied composer.
 */
package org.evbelix.salaat.ui.wizard.settings;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.slf4j.helpers.Util;

public final class SwitchRowContent implements Function2 {
    public final String label;
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final Modifier modifier;
    public final int changed;

    public SwitchRowContent(String label, boolean checked, Function1 onCheckedChange, Modifier modifier, int changed) {
        this.label = label;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the stored changed value before passing it to
        // AnchoredGroupPath.updateChangedFlags. For example, a stored 6 becomes 7.
        int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed | 1);
        Function1 function1 = onCheckedChange;
        Modifier modifier = this.modifier;
        Util.SwitchRow(label, checked, function1, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
