/*
 * Reminder tone whose URI is the same for any argument.
 */
package org.evbelix.salaat.media;

import kotlin.jvm.internal.Reflection;

import org.evbelix.salaat.data.media.ReminderTone;

public final class DefaultSystemTone implements ReminderTone {
    @Override
    public final boolean equals(Object other) {
        // Any two instances are equal, so hashCode uses the class alone to stay consistent with
        // that.
        return other instanceof DefaultSystemTone;
    }

    @Override
    public final String getUri(Enum wordings) {
        return "";
    }

    @Override
    public final int hashCode() {
        return Reflection.getOrCreateKotlinClass(DefaultSystemTone.class).hashCode();
    }
}
