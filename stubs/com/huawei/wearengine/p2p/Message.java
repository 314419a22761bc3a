// Stand-in for com.huawei.wearengine.p2p.Message of Huawei's Wear Engine (not served by any
// registry): the bytes sent to the watch app.
package com.huawei.wearengine.p2p;

public final class Message {
    private final byte[] data;

    private Message(byte[] data) {
        this.data = data;
    }

    public static final class Builder {
        private byte[] payload = new byte[0];

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Message build() {
            return new Message(payload);
        }
    }
}
