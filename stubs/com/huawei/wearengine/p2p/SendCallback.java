// Stand-in for com.huawei.wearengine.p2p.SendCallback of Huawei's Wear Engine (not served by any registry).
package com.huawei.wearengine.p2p;

public interface SendCallback {
    void onSendResult(int resultCode);

    void onSendProgress(long progress);
}
