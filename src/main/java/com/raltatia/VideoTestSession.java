/*
 * Handles the end of a video playback test on top of VideoTestBase, and turns a resolved URL into
 * a Media3 MediaItem. The constructor passes the shared collaborators to the base and makes sure a
 * shared handler thread is running. interrupt records a failure with its error code and then calls
 * finish. finish, guarded by the finished flag, stops the worker thread and cancels the timers. It
 * then copies the recorded measurements into a SessionStats and hands them to a CallbackAdapter,
 * either directly or through a DispatchRunnable. Every finish call, including repeated ones, ends
 * with releaseReferences.
 */
package com.raltatia;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.PositionHolder;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class VideoTestSession extends VideoTestBase implements Serializable {
  /**
   * Monitor that guards playerHolder, playbackCallback and sessionListener in releaseReferences;
   * like the other transient fields, it is skipped by Java serialization.
   */
  public final transient Object lock = new Object();
  public final transient AppContext2 capabilities;
  public final transient TrafficKeyUtils loaderFactory;
  public final transient boolean live;
  public final TrafficKeyUtils primaryLoader;
  public final TrafficKeyUtils secondaryLoader;
  public final JsonConfigMapper2 timeline;
  public final JsonConfigMapper resultListener;
  public final MultiRoleHolder transferListener;
  public final EndpointSelector renderer;
  /**
   * Cleared under lock in releaseReferences, together with playerHolder and playbackCallback.
   */
  public transient VideoTestBase.SessionListener sessionListener;
  public transient PlayerHolder playerHolder;

  public VideoTestSession(
      Context context,
      ScreenStateProvider screenStateProvider,
      AppContext2 capabilities,
      TrafficKeyUtils loaderFactory,
      NetworkTypeResolver networkTypeResolver,
      JsonConfigMapper2 timeline,
      JsonConfigMapper resultListener,
      TrafficKeyUtils primaryLoader,
      TrafficKeyUtils secondaryLoader,
      JsonConfigMapper2 jsonConfigMapper2,
      ThreadGuard threadGuard,
      PrefixedThreadFactory threadFactory,
      MultiRoleHolder transferListener,
      EndpointSelector renderer,
      boolean live) {
    super(
        context,
        screenStateProvider,
        networkTypeResolver,
        jsonConfigMapper2,
        capabilities,
        threadGuard,
        threadFactory,
        transferListener);
    this.timeline = timeline;
    this.resultListener = resultListener;
    this.primaryLoader = primaryLoader;
    this.secondaryLoader = secondaryLoader;
    this.transferListener = transferListener;
    this.renderer = renderer;
    // Runs before capabilities, loaderFactory and live are assigned, which works only because
    // initHandler reads none of them.
    initHandler();
    this.capabilities = capabilities;
    this.loaderFactory = loaderFactory;
    this.live = live;
  }

  // Starts the shared handler thread once for all video tests
  private void initHandler() {
    HandlerThread handlerThread = sharedHandlerThread;
    // The thread is created and started only while the shared field is null, so later sessions
    // reuse it; the getLooper call below then blocks until that thread has prepared its looper.
    if (handlerThread == null) {
      sharedHandlerThread = HandlerThreadFactory.create("VideoTest-Handler");
      sharedHandlerThread.start();
    }
    sharedHandlerThread.getLooper();
  }

  @Override
  public final void interrupt(int errorCode) {
    // State 10 is posted before the error code and failure flag are set; finish then posts state
    // 11 and builds stats carrying this error code, so interrupt(3) yields sessionStats.errorCode
    // 3.
    postState(10, null);
    this.errorCode = errorCode;
    Boolean result = false;
    succeeded = result;
    addEvent("INTENTIONAL_INTERRUPT", (ArrayList) null);
    finish();
  }

  public final void releaseReferences() {
    // The player objects are dropped outside the lock, while the holder, callback and listener are
    // cleared together inside it, so code that synchronizes on lock sees all three gone at once.
    player = null;
    playerView = null;
    trackSelector = null;
    synchronized (lock) {
      this.playerHolder = null;
      playbackCallback = null;
      this.sessionListener = null;
    }
  }

  @Override
  public final void finish() {
    SessionStats sessionStats;
    boolean deliverDirectly = false;
    isPlaying = false;
    postState(11, null);
    // getAndSet returns the previous value, so only the first caller enters this block; repeat
    // calls only reset isPlaying, post state 11 and release references.
    if (!finished.getAndSet(true)) {
      WorkerThreadHolder workerHolder = this.workerHolder;
      if (workerHolder != null) {
        Thread.currentThread().getId();
        Looper.myLooper();
        Looper.getMainLooper();
        // The worker thread is interrupted only if it exists and is still alive.
        Thread thread = (Thread) workerHolder.thread;
        if (thread != null && thread.isAlive()) {
          ((Thread) workerHolder.thread).interrupt();
        }
      }
      // The loop skips null entries, so timers that were never created cause no error.
      CountDownTimer[] timers = new CountDownTimer[]{timeoutTimer, bufferingTimer, null, playbackTimer};
      for (CountDownTimer countDownTimer : timers) {
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
      }
      addEvent("VIDEO_FINISHED", (ArrayList) null);
      CallbackAdapter callbackAdapter = new CallbackAdapter(14, this);
      String str = videoRequest.quality;
      // Device information gathering is skipped when it was disabled or when the quality names an
      // adaptive or live stream; for example, a quality containing "LIVE" is delivered directly.
      if (skipInformationGathering.get() || str.contains("ADAPTIVE") || str.contains("LIVE")) {
        deliverDirectly = true;
      }
      // Each field first gets a sentinel value (-1, empty string, false or null) and is then
      // overwritten from the session's measurements below; droppedFrameCount and seekTimeMs end up
      // as 0.
      sessionStats = new SessionStats();
      sessionStats.timeToFirstFrameMs = -1;
      sessionStats.bufferingTimeMs = -1;
      sessionStats.bufferingCount = -1;
      sessionStats.playingTimeMs = -1;
      sessionStats.seekTimeMs = -1;
      sessionStats.droppedFrameCount = -1;
      sessionStats.sessionDescription = "";
      sessionStats.eventsSummary = "";
      sessionStats.videoUrl = "";
      sessionStats.testDurationMs = -1;
      sessionStats.videoHost = "";
      sessionStats.videoIpAddress = "";
      sessionStats.elapsedTimeMs = 0;
      sessionStats.videoBitrate = -1;
      sessionStats.videoCodec = "";
      sessionStats.videoWidth = -1;
      sessionStats.videoHeight = -1;
      sessionStats.audioCodec = "";
      sessionStats.audioSampleRate = -1;
      sessionStats.audioChannelCount = -1;
      sessionStats.bytesTransferred = -1;
      sessionStats.timedOut = false;
      sessionStats.ignoreDeviceScreenResolution = false;
      sessionStats.extraInfo = null;
      sessionStats.platform = VideoPlatform.UNKNOWN.getValue();
      sessionStats.errorCode = 0;
      sessionStats.quality = "HD_720";
      sessionStats.sessionDescription = describeSession();
      // The events list is summarized while its monitor is held, so it is read in one consistent
      // pass.
      synchronized (events) {
        sessionStats.eventsSummary = VideoTestBase.eventsToString(events);
      }
      sessionStats.testDurationMs = testDurationMs;
      sessionStats.timeToFirstFrameMs = timeToFirstFrameMs;
      sessionStats.bufferingTimeMs = bufferingTimeMs;
      sessionStats.timedOut = timedOut;
      sessionStats.playingTimeMs = playingTimeMs;
      sessionStats.bufferingCount = bufferingCount;
      sessionStats.droppedFrameCount = 0;
      sessionStats.seekTimeMs = 0;
      sessionStats.platform = this.platform.getValue();
      sessionStats.playerType = "EXO-PLAYER-API";
      VideoPlatform videoPlatform = this.platform;
      VideoTestRequest videoTestRequest = videoRequest;
      // YouTube with sourceType 6, Facebook and Twitch report the resolved URL; every other case,
      // such as YouTube with sourceType 3, reports the requested URL.
      boolean youtubeMatch = videoTestRequest.sourceType == 6 && videoPlatform == VideoPlatform.YOUTUBE;
      if (youtubeMatch || videoPlatform == VideoPlatform.FACEBOOK || videoPlatform == VideoPlatform.TWITCH) {
        sessionStats.videoUrl = resolvedUrl;
      } else {
        sessionStats.videoUrl = videoTestRequest.url;
      }
      // A start time of 0 means timing never started and gives 0; otherwise a start of 10000 and a
      // current uptime of 25000 give 15000 ms.
      sessionStats.elapsedTimeMs = startUptimeMs != 0 ? SystemClock.uptimeMillis() - startUptimeMs : 0;
      sessionStats.errorCode = errorCode;
      sessionStats.bytesTransferred = this.bytesTransferred;
      videoTestRequest = videoRequest;
      if (videoTestRequest == null) {
        str = "HD_720";
      } else {
        str = videoTestRequest.quality;
      }
      sessionStats.quality = str;
      sessionStats.videoHost = videoHost;
      sessionStats.videoIpAddress = videoIpAddress;
      String str2 = null;
      // The display mode size is encoded as JSON; any exception along the way leaves displayInfo
      // null.
      try {
        Point currentDisplayModeSize = Util.getCurrentDisplayModeSize(context);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("exoplayer_height_landscape", currentDisplayModeSize.x);
        jSONObject.put("exoplayer_width_landscape", currentDisplayModeSize.y);
        str2 = jSONObject.toString();
      } catch (Exception exception) {
      }
      sessionStats.displayInfo = str2;
      AdaptiveConfig adaptiveConfig = this.adaptiveConfig;
      // Without an adaptive config, ignoreDeviceScreenResolution keeps the false value set above.
      if (adaptiveConfig != null) {
        sessionStats.ignoreDeviceScreenResolution = adaptiveConfig.ignoreDeviceScreenResolution;
      }
      if (deliverDirectly) {
        VideoTestBase.deliverResult(callbackAdapter, sessionStats);
      } else {
        DispatchRunnable task = new DispatchRunnable(13, this, sessionStats, callbackAdapter, false);

        // Gathering device information must not block the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
          Thread newThread = threadFactory.newThread(task);
          String str3 = "GETTING-INFORMATION-THREAD";
          newThread.setName(str3);
          newThread.start();
        } else {
          // Off the main thread, the task runs synchronously on the caller's thread, so finish
          // returns only after it completes.
          task.run();
        }
      }
    }
    // Runs on every call, including repeated ones, after delivery has been started or completed.
    releaseReferences();
  }

  /**
   * Builds a MediaItem with an empty media id, default clipping and empty metadata; its local
   * configuration carries only the parsed URI, with no MIME type, DRM, stream keys or subtitles.
   */
  public final MediaItem buildMediaItem(UrlResult urlResult) {
    PositionHolder clippingHolder = new PositionHolder();
    ImmutableList<MediaItem.SubtitleConfiguration> subtitleConfigurations = ImmutableList.of();
    List<StreamKey> streamKeys = Collections.emptyList();
    MediaItem.LiveConfiguration.Builder liveConfigurationBuilder = new MediaItem.LiveConfiguration.Builder();
    MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
    MediaItem.LocalConfiguration localConfiguration = null;
    Uri uri = Uri.parse(urlResult.url);
    // Only qualities containing "LIVE" copy the live offset and playback-speed bounds from
    // adaptiveConfig, which must then be non-null; other items keep a default live configuration.
    if (videoRequest.quality.contains("LIVE")) {
      AdaptiveConfig adaptiveConfig = this.adaptiveConfig;
      MediaItem.LiveConfiguration.Builder builder = new MediaItem.LiveConfiguration.Builder();
      builder.maxOffsetMs = adaptiveConfig.liveMaxOffsetMs;
      builder.minOffsetMs = adaptiveConfig.liveMinOffsetMs;
      builder.targetOffsetMs = adaptiveConfig.liveTargetOffsetMs;
      builder.maxPlaybackSpeed = adaptiveConfig.liveMaxPlaybackSpeed;
      builder.minPlaybackSpeed = adaptiveConfig.liveMinPlaybackSpeed;
      liveConfigurationBuilder = new MediaItem.LiveConfiguration(builder).buildUpon();
    }
    if (uri != null) {
      localConfiguration = new MediaItem.LocalConfiguration(uri, null, null, streamKeys, null, subtitleConfigurations, C.TIME_UNSET);
    }
    return new MediaItem(
        "", new MediaItem.ClippingProperties(clippingHolder), localConfiguration, new MediaItem.LiveConfiguration(liveConfigurationBuilder), MediaMetadata.EMPTY, requestMetadata);
  }
}
