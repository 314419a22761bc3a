/*
 * Plain mutable holder for network session data, with no behavior. All fields are public and start
 * at zero, false or null until a caller assigns them, including the TrafficSample reference.
 */
package com.raltatia;

public final class SessionStats {
    public String networkName;
    public boolean active;
    public long bytesTotal;
    public int droppedCount;
    public boolean enabled;
    public int dropped;
    public int errorCount;
    public long duration;
    public long lastUpdate;
    public long rxBytes;
    public String sessionId;
    public long timestamp;
    public long totalBytes;
    public long txBytes;
    public long startTime;
    public long packetCount;
    public int retryCount;
    public String path;
    public String region;
    public String category;
    public int retries;
    public String url;
    public String description;
    public String label;
    public String owner;
    public String title;
    public String host;
    public TrafficSample sample;
    public long elapsedTime;
}
