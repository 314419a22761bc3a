/*
 * Orders TroubleshootingPoint objects by their importance values, delegating the comparison to
 * TUh3.compareValues. Both arguments are cast, so any other element type throws
 * ClassCastException.
 */
package org.evbelix.salaat.ui.settings.about;

import com.raltatia.sdk.common.TUh3;

import java.util.Comparator;

import org.evbelix.salaat.ui.troubleshooting.notifications.TroubleshootingPoint;

public final class ImportanceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return TUh3.compareValues(((TroubleshootingPoint) first).getImportance(), ((TroubleshootingPoint) second).getImportance());
    }
}
