// Stand-in for com.huawei.wearengine.device.DeviceClient of Huawei's Wear Engine (not served by any
// registry). Own code: no watch is bonded to this device.
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.List;

public class DeviceClient {
    /** Always false: no watch is available. */
    public Task<Boolean> hasAvailableDevices() {
        return Task.forResult(false);
    }

    /** Always empty. */
    public Task<List<Device>> getBondedDevices() {
        return Task.forResult(Collections.emptyList());
    }
}
