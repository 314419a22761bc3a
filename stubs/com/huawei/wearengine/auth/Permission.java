// Stand-in for com.huawei.wearengine.auth.Permission of Huawei's Wear Engine (not served by any
// registry): the permissions the app asks for.
package com.huawei.wearengine.auth;

public final class Permission {
    public static final Permission DEVICE_MANAGER = new Permission();
    public static final Permission NOTIFY = new Permission();

    private Permission() {
    }
}
