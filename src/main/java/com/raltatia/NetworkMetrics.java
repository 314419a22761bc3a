/*
 * Mutable record of network measurement fields that callers fill after construction. The
 * constructor copies configId into mode and starts the threshold, level, quality, precision, rate
 * and duration fields at -32768 instead of zero. Other fields keep Java defaults, and ranges are
 * stored as parallel start and end lists.
 */
package com.raltatia;

import java.util.ArrayList;

public final class NetworkMetrics {
    public String carrierName;
    public String countryCode;
    public int configId;
    public String description;
    public long durationMillis;
    public String identifier;
    public String label;
    public long lastUpdateMillis;
    public String title;
    public int maxLevel;
    public int maxQuality;
    public double maxRate;
    public double maxThreshold;
    public int minLevel;
    public int minQuality;
    public double minRate;
    public double minThreshold;
    public int mode;
    public String networkName;
    public int precision;
    public ArrayList primaryEnds;
    public ArrayList primaryStarts;
    public String provider;
    public ArrayList secondaryEnds;
    public ArrayList secondaryStarts;
    public long startMillis;
    public String sourceUrl;

    public NetworkMetrics(int configId) {
        this.configId = configId;
        this.mode = configId;
        this.minThreshold = -32768.0d;
        this.maxThreshold = -32768.0d;
        this.minLevel = -32768;
        this.maxLevel = -32768;
        this.minQuality = -32768;
        this.maxQuality = -32768;
        this.precision = -32768;
        this.minRate = -32768.0d;
        this.maxRate = -32768.0d;
        this.durationMillis = -32768L;
    }

    /**
     * For a non-null list, both lists are replaced, and index i holds the start and end of the
     * i-th LongRange; for example [[1,5],[7,9]] gives starts [1,7] and ends [5,9]. Each element
     * must be a LongRange or the loop throws ClassCastException. A null list leaves earlier lists
     * untouched. Either way the list, null included, then goes to ContextHolder.validateRanges
     * after the fields are set.
     */
    public final void setPrimaryRanges(ArrayList list) {
        if (list != null) {
            this.primaryStarts = new ArrayList<>();
            this.primaryEnds = new ArrayList<>();
            for (LongRange longRange : (ArrayList<LongRange>) list) {
                primaryStarts.add(Long.valueOf(longRange.start));
                primaryEnds.add(Long.valueOf(longRange.end));
            }
        }
        ContextHolder.validateRanges(list);
    }

    /**
     * Same split as setPrimaryRanges, into the secondary lists.
     */
    public final void setSecondaryRanges(ArrayList list) {
        if (list != null) {
            this.secondaryStarts = new ArrayList<>();
            this.secondaryEnds = new ArrayList<>();
            for (LongRange longRange : (ArrayList<LongRange>) list) {
                secondaryStarts.add(Long.valueOf(longRange.start));
                secondaryEnds.add(Long.valueOf(longRange.end));
            }
        }
        ContextHolder.validateRanges(list);
    }
}
