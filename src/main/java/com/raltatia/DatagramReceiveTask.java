/*
 * A BaseChannelTask over a DatagramChannel that passes all six constructor arguments unchanged to
 * the base class, and reports itself active while the inherited stopped flag is false.
 */
package com.raltatia;

import java.nio.channels.DatagramChannel;

public final class DatagramReceiveTask extends BaseChannelTask {
    @Override
    public final boolean isActive() {
        return !this.stopped.get();
    }

    public DatagramReceiveTask(SocketConfig config, DatagramChannel datagramChannel, CallbackAdapter dataProcessor, BufferPool provider, JsonConfigMapper eventBuffer, boolean logFixes) {
        super(config, datagramChannel, dataProcessor, provider, eventBuffer, logFixes);
    }
}
