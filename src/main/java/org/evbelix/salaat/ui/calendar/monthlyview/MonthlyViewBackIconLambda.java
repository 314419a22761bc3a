/*
 * Supplies the content of a back button icon: a left chevron tinted with the theme's primary color
 * and labelled by the localized back-button description, both read from composition locals each
 * time it runs. MonthlyViewScreenSingletons wraps the single shared INSTANCE once.
 */
package org.evbelix.salaat.ui.calendar.monthlyview;

import androidx.compose.material.Colors;
import androidx.compose.material.ColorsKt;
import androidx.compose.material.IconKt;
import androidx.compose.runtime.ComposerImpl;

import cafe.adriel.lyricist.StringsKt;

import io.ktor.http.HttpStatusCodeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.evbelix.salaat.i18n.Strings;

public final class MonthlyViewBackIconLambda implements Function2 {
    public static final MonthlyViewBackIconLambda INSTANCE = new MonthlyViewBackIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            IconKt.Icon_ww6aTOc(HttpStatusCodeKt.getChevronLeft(),
                    ((Strings) $composer.consume(StringsKt.LocalStrings)).getBackButtonContentDescription(), null,
                    ((Colors) $composer.consume(ColorsKt.LocalColors)).getPrimary_0d7_KjU(), $composer, 0, 4);
        }
        return Unit.INSTANCE;
    }
}
