/*
 * Provides three pieces of location-search UI content, chosen by the kind field: a close icon, a
 * search icon, and a localized search hint in body1 typography. The shared constants CLOSE_ICON,
 * SEARCH_ICON and SEARCH_LABEL fix kinds 0, 1 and 2, and LocationSelectionSingletons wraps each of
 * them once. Every branch first checks whether the composer can skip the group, and every branch
 * returns Unit either way.
 */
package org.evbelix.salaat.ui.settings.location;

import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;
import androidx.compose.material.Typography;
import androidx.compose.material.TypographyKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.tracing.Trace;

import cafe.adriel.lyricist.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.jvm.KTypesJvm;

import org.evbelix.salaat.i18n.Strings;

public final class LocationSelectionLambda implements Function2 {
    public static final LocationSelectionLambda SEARCH_ICON = new LocationSelectionLambda(1);
    public static final LocationSelectionLambda SEARCH_LABEL = new LocationSelectionLambda(2);
    public static final LocationSelectionLambda CLOSE_ICON = new LocationSelectionLambda(0);
    /**
     * Any value besides 0 and 1 selects the search hint branch.
     */
    public final int kind;

    public LocationSelectionLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                {
                    ComposerImpl $composer = (ComposerImpl) composer;
                    // Skips only when the two low bits of the changed mask equal 2 and the
                    // composer reports that it is skipping; otherwise the icon is emitted again.
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        IconKt.Icon_ww6aTOc(Trace.getClose(), null, null, 0L, $composer, 48, 12);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposerImpl $composer = (ComposerImpl) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        IconKt.Icon_ww6aTOc(KTypesJvm.getSearch(), null, null, 0L, $composer, 48, 12);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ComposerImpl $composer = (ComposerImpl) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        String label;
                        // The variant of the location strings selects the language of the hint
                        switch (((Strings) $composer.consume(StringsKt.LocalStrings)).getSettings().getLocationSettings().variant) {
                            case 0:
                                // Variant 0 uses this escaped literal. Variants 1 and 2 give the
                                // English and Spanish hints, and any other value falls back to
                                // French.
                                label = "\u0627\u0628\u062d\u062b \u0639\u0646 \u0645\u062f\u064a\u0646\u062a\u0643";
                                break;
                            case 1:
                                label = "Search for a location";
                                break;
                            case 2:
                                label = "Busque su ubicaci\u00f3n";
                                break;
                            default:
                                label = "Recherchez votre localisation";
                                break;
                        }
                        // Renders the chosen hint in the body1 style read from the typography
                        // composition local.
                        TextKt.Text__4IGK_g(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                ((Typography) $composer.consume(TypographyKt.LocalTypography)).body1, $composer, 0, 0, 65534);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
