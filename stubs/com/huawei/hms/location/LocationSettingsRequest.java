// Stand-in for com.huawei.hms.location.LocationSettingsRequest of Huawei HMS Core (not served by any
// registry): the location requests whose settings are to be checked.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {
    private final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests));
        }
    }
}
