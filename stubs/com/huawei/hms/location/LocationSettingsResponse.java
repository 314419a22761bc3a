// Stand-in for com.huawei.hms.location.LocationSettingsResponse of Huawei HMS Core (not served by any
// registry): the answer of a settings check that passed.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
