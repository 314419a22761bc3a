// Stand-in for com.huawei.wearengine.p2p.PingCallback of Huawei's Wear Engine (not served by any registry).
package com.huawei.wearengine.p2p;

public interface PingCallback {
    void onPingResult(int result);
}
