// Stand-in for com.huawei.wearengine.HiWear of Huawei's Wear Engine (HMS, not served by any registry).
// Own code: the clients it hands out have no Huawei Health app behind them, so no watch is ever found
// (see their files).
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.p2p.P2pClient;

public class HiWear {
    public static AuthClient getAuthClient(Context context) {
        return new AuthClient();
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient();
    }

    public static P2pClient getP2pClient(Context context) {
        return new P2pClient();
    }
}
