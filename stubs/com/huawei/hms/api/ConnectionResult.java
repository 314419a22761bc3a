// Stand-in for com.huawei.hms.api.ConnectionResult of Huawei HMS Core (not served by any registry):
// the availability codes the app compares against.
package com.huawei.hms.api;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
