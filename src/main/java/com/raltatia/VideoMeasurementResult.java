/*
 * Collects the results of one video playback measurement in public mutable fields that callers set
 * directly, and renders them as multi-line text. There is no constructor logic, so every field
 * starts at its Java default: null for strings, 0 or 0.0 for numbers, false for booleans. toString
 * prints those defaults for anything never set.
 */
package com.raltatia;

public final class VideoMeasurementResult {
    public String requestedQuality;
    public int timeoutReason;
    public int videoCode;
    public long seekingCounter;
    public long testDuration;
    public long seekingTime;
    public long requestedVideoLengthMillis;
    public String interfaceName;
    public String resource;
    public String mime;
    public String platform;
    public String label;
    public long timeToFirstFrame;
    public int videoResolution;
    public int profile;
    public String bufferingUpdatesEvents;
    public long bitrate;
    public String ip;
    public long bufferingTime;
    public double stallingRatio;
    public long bufferingCounter;
    public boolean ignoreScreenResolution;
    public int videoWidth;
    public long initialisationTime;
    public double videoPlayDuration;
    public boolean qualityChanged;
    public int videoCodeProfile;
    public int level;
    public String codec;
    public String trafficEvents;
    public int videoHeight;
    public double initialBufferTime;
    public long duration;
    public String host;

    @Override
    public final String toString() {
        // Output begins with a newline and puts each value on its own two-space-indented line.
        // Labels carry an m prefix and do not always match the field name: interfaceName prints as
        // mInterface and qualityChanged as mIsQualityChanged.
        StringBuilder builder = new StringBuilder("\nVideoMeasurementResult{\n  mInitialisationTime = ");
        builder.append(this.initialisationTime);
        builder.append("\n  mTimeToFirstFrame = ");
        builder.append(this.timeToFirstFrame);
        builder.append("\n  mBufferingTime = ");
        builder.append(this.bufferingTime);
        builder.append("\n  mBufferingCounter = ");
        builder.append(this.bufferingCounter);
        builder.append("\n  mSeekingTime = ");
        builder.append(this.seekingTime);
        builder.append("\n  mSeekingCounter = ");
        builder.append(this.seekingCounter);
        builder.append("\n  mTrafficEvents = '");
        // trafficEvents prints as "null" when unset, like the other strings. Output is capped at
        // the first 100 characters, so a 250-character value prints only its first 100.
        builder.append(this.trafficEvents != null && this.trafficEvents.length() > 100 ? this.trafficEvents.substring(0, 100) : this.trafficEvents);
        builder.append("'");
        builder.append("\n  mBufferingUpdatesEvents = '");
        builder.append(this.bufferingUpdatesEvents);
        builder.append("'");
        builder.append("\n  mPlatform = '");
        builder.append(this.platform);
        builder.append("'");
        builder.append("\n  mInterface = '");
        builder.append(this.interfaceName);
        builder.append("'");
        builder.append("\n  mResource = '");
        builder.append(this.resource);
        builder.append("'");
        builder.append("\n  mDuration = ");
        builder.append(this.duration);
        // mIsNetworkChanged always prints false, because the value is a literal and is not read
        // from any field.
        builder.append("\n  mIsNetworkChanged = ");
        builder.append("false");
        builder.append("\n  mIp = '");
        builder.append(this.ip);
        builder.append("'");
        builder.append("\n  mHost = '");
        builder.append(this.host);
        builder.append("'");
        // From mTestDuration to the end, every value is wrapped in single quotes, numbers
        // included. Earlier numeric lines such as mDuration are not quoted, so anything parsing
        // this text must accept both forms.
        builder.append("\n  mTestDuration = '");
        builder.append(this.testDuration);
        builder.append("'");
        builder.append("\n  mBitrate = '");
        builder.append(this.bitrate);
        builder.append("'");
        builder.append("\n  mMime = '");
        builder.append(this.mime);
        builder.append("'");
        builder.append("\n  mVideoHeight = '");
        builder.append(this.videoHeight);
        builder.append("'");
        builder.append("\n  mVideoWidth = '");
        builder.append(this.videoWidth);
        builder.append("'");
        builder.append("\n  mCodec = '");
        builder.append(this.codec);
        builder.append("'");
        builder.append("\n  mProfile = '");
        builder.append(this.profile);
        builder.append("'");
        builder.append("\n  mLevel = '");
        builder.append(this.level);
        builder.append("'");
        builder.append("\n  mInitialBufferTime = '");
        // Doubles print in Java's default form, so an unset initialBufferTime shows as '0.0' and
        // 1.5 shows as '1.5'.
        builder.append(this.initialBufferTime);
        builder.append("'");
        builder.append("\n  mStallingRatio = '");
        builder.append(this.stallingRatio);
        builder.append("'");
        builder.append("\n  mVideoPlayDuration = '");
        builder.append(this.videoPlayDuration);
        builder.append("'");
        builder.append("\n  mVideoResolution = '");
        builder.append(this.videoResolution);
        builder.append("'");
        builder.append("\n  mVideoCode = '");
        builder.append(this.videoCode);
        builder.append("'");
        builder.append("\n  mVideoCodeProfile = '");
        builder.append(this.videoCodeProfile);
        builder.append("'");
        builder.append("\n  mTimeoutReason = '");
        builder.append(this.timeoutReason);
        builder.append("'");
        builder.append("\n  mRequestedVideoLengthMillis = '");
        builder.append(this.requestedVideoLengthMillis);
        builder.append("'");
        builder.append("\n  mIsQualityChanged = '");
        builder.append(this.qualityChanged);
        builder.append("'");
        builder.append("\n  mRequestedQuality = '");
        builder.append(this.requestedQuality);
        builder.append("'");
        builder.append("\n  mIgnoreScreenResolution = '");
        // The text ends with the closing '} and no trailing newline.
        return builder.append(this.ignoreScreenResolution).append("'}").toString();
    }
}
