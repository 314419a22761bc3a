// Stand-in for com.huawei.wearengine.p2p.P2pClient of Huawei's Wear Engine (not served by any
// registry). Own code: it keeps the watch app it is addressed to, but with no Huawei Health app no
// watch answers, so ping and send fail.
package com.huawei.wearengine.p2p;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.device.Device;

public class P2pClient {
    private String peerPkgName;
    private String peerFingerPrint;

    public P2pClient setPeerPkgName(String peerPkgName) {
        this.peerPkgName = peerPkgName;
        return this;
    }

    public P2pClient setPeerFingerPrint(String peerFingerPrint) {
        this.peerFingerPrint = peerFingerPrint;
        return this;
    }

    /**
     * Ping and send never call their callbacks here, which the library uses to report results.
     */
    public Task<Void> ping(Device device, PingCallback callback) {
        return Task.forException(new Exception("Wear Engine is not available"));
    }

    public Task<Void> send(Device device, Message message, SendCallback callback) {
        return Task.forException(new Exception("Wear Engine is not available"));
    }
}
