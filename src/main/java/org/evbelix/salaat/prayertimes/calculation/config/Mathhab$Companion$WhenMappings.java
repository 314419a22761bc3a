/*
 * Builds a switch table sized to AsrMathhab's constant count, writing case 1 at index 1 and case 2
 * at index 2.
 */
package org.evbelix.salaat.prayertimes.calculation.config;

import org.evbelix.salaat.models.prayertimes.AsrMathhab;

public abstract class Mathhab$Companion$WhenMappings {
    // Maps AsrMathhab ordinals to switch case indices.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AsrMathhab.values().length];
        try {
            AsrMathhab mathhab = AsrMathhab.AUTO;
            // Writes fixed indices, not ordinals. Index 0 and any index past 2 stay 0, the
            // switch's default.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AsrMathhab mathhab = AsrMathhab.AUTO;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
