/*
 * Pairs one P2pClient, addressed to the watch app's package and signing fingerprint, with the
 * device it talks to. Each Connection picks the release or debug fingerprint once, when it is
 * built, so a later change to the preference only affects Connections built after it. checkSetUp
 * lets a caller refuse to send to a disconnected device; sendMessage itself does not check and
 * passes the message straight to P2pClient.send.
 */
package org.evbelix.salaat.wearengine;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;
import com.huawei.wearengine.p2p.P2pClient;
import com.huawei.wearengine.p2p.SendCallback;

import java.nio.charset.StandardCharsets;

/**
 * A peer-to-peer link to the watch app on one bonded device, through which WearEngine pings the
 * watch app and sends it messages.
 */
public final class Connection {
    private static final String PEER_PKG_NAME = "org.example.salaat.hoswatch";
    private static final String PEER_FINGERPRINT =
            "org.example.salaat.hoswatch_BDvbnujG2eC9YL++L9GqQGNxXDDUk63MjHPS8FHKmDBvM875skLsWJ2X+n/0UR8U6azi0z/Cg52h+mTqQU9/Scc=";
    /** The fingerprint of a debug-signed watch app, chosen by the debug screen's "Use debug fingerprint". */
    private static final String PEER_FINGERPRINT_DEBUG =
            "org.example.salaat.hoswatch_BI6QuFfCMtn5msDggI0RXoaghKUREls4V5jZwzfHuc5mQVUA44N9f8iwwCkex+kbTpPngIV+Z/7U6NwW5KkQI94=";

    public final P2pClient p2pClient;
    public final Device peerDevice;

    public Connection(Context context, Device peerDevice) {
        this.peerDevice = peerDevice;
        // The preference defaults to false, so the release fingerprint is used until the debug
        // option is switched on.
        this.p2pClient = HiWear.getP2pClient(context)
                .setPeerPkgName(PEER_PKG_NAME)
                .setPeerFingerPrint(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hos_debug_fingerprint", false)
                        ? PEER_FINGERPRINT_DEBUG : PEER_FINGERPRINT);
    }

    /**
     * Throws when the device of this link is no longer connected, so nothing is sent to it.
     */
    public void checkSetUp() {
        if (!peerDevice.isConnected()) {
            throw new IllegalStateException("device not connected");
        }
    }

    /**
     * Sends the text as UTF-8 bytes to the watch app; the result goes to sendCallback, and a send that
     * could not start goes to failureListener.
     */
    public void sendMessage(String text, SendCallback sendCallback, OnFailureListener failureListener) {
        Message message = new Message.Builder()
                .setPayload(text.getBytes(StandardCharsets.UTF_8))
                .build();
        p2pClient.send(peerDevice, message, sendCallback)
                .addOnFailureListener(failureListener);
    }
}
