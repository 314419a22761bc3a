// Stand-in for com.huawei.hms.location.LocationResult of Huawei HMS Core (not served by any registry).
// Own code: a batch of fixes, newest last. With no HMS Core no broadcast carries one, so
// extractResult finds none.
package com.huawei.hms.location;

import android.content.Intent;
import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    /** Null: no intent carries an HMS location result here. */
    public static LocationResult extractResult(Intent intent) {
        // The library instead returns the result a location intent carries.
        return null;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
