// Stand-in for com.huawei.wearengine.auth.AuthCallback of Huawei's Wear Engine (not served by any registry).
package com.huawei.wearengine.auth;

public interface AuthCallback {
    void onOk(Permission[] permissions);

    void onCancel();
}
