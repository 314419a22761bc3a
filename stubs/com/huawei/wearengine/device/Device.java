// Stand-in for com.huawei.wearengine.device.Device of Huawei's Wear Engine (not served by any
// registry): a bonded watch and whether it is connected now.
package com.huawei.wearengine.device;

public class Device {
    private final boolean connected;

    public Device(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
