// Stand-in for com.huawei.wearengine.auth.AuthClient of Huawei's Wear Engine (not served by any
// registry). Own code: with no Huawei Health app nothing can be granted, so the request fails.
package com.huawei.wearengine.auth;

import com.huawei.hmf.tasks.Task;

public class AuthClient {
    public Task<Void> requestPermission(AuthCallback callback, Permission... permissions) {
        // Never calls the callback, unlike the library.
        return Task.forException(new Exception("Wear Engine is not available"));
    }
}
